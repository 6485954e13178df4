/*
 * Declares one no-argument inject call, which HiltBaseFragment runs once on its generated
 * component during attach.
 */
package app.fragments;

public interface FragmentInjector {
    void inject();
}

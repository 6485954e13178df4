package app.di;

/** Component base that also injects the App class. */
public abstract class ViewModelComponentBase implements
        ib.a_2.a_3,
        dagger.hilt.android.internal.managers.c_2.a_2,
        dagger.hilt.android.internal.managers.h_2.a_2,
        mb.a_2,
        AppInjector {
}

package app.di;

/** Component base without member injections of its own. */
public abstract class ViewComponentBase implements

        kb.b_2.c_2,

        mb.a_2 {
}

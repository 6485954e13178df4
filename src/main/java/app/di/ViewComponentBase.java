package app.di;

/** Component base without member injections of its own. */
public abstract class ViewComponentBase implements

        dagger.hilt.android.internal.lifecycle.HiltViewModelFactory.ViewModelFactoriesEntryPoint,

        dagger.hilt.internal.GeneratedComponent,
        dagger.hilt.android.components.ViewModelComponent {
}

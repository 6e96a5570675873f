package com.telbevik.malltoc;

import androidx.lifecycle.ViewModel;

/**
 * The project's base for view models: a plain ViewModel that its subclasses extend.
 */
public class BaseViewModel extends ViewModel {
}

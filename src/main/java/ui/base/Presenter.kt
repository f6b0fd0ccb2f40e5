package ui.base

/**
 * Root of the screen presenters; BasePresenter adds the attached view.
 */
abstract class Presenter

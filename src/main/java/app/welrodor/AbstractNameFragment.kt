package app.welrodor

/**
 * Base of the name detail page: a names-screen fragment whose view models come from the app's
 * view model component and whose flows are collected with its view.
 */
abstract class AbstractNameFragment : BaseFragment()

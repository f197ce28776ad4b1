// Stand-in for the host server's binding utility: the interface that every generated configuration
// binding class (package jeus.xml.binding.jeusDD) implements.
package jeus.xml.binding.util

/**
 * Marker for the configuration binding classes; the roots (domain, accounts, policies) are handled
 * through it.
 */
trait JeusBindingInterface

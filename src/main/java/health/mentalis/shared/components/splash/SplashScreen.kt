/*
 * Marker view type for the splash step; it adds nothing to Screen.
 */
package health.mentalis.shared.components.splash

import health.mentalis.shared.components.Screen

interface SplashScreen : Screen

/*
 * Turns callbacks typed to a View subclass into View-typed ones by an unchecked cast, so they fit
 * the adapters' parameters. A mismatched subclass throws ClassCastException only when the callback
 * runs.
 */
package health.mentalis.android.views.list

import android.view.View

fun <ViewType : View> buildAdapterCallback(onCreateView: (ViewType) -> Unit): (View) -> Unit =
    onCreateView as (View) -> Unit

fun <ElementType, ViewType : View> buildAdapterCallback(onBindView: (ViewType, ElementType) -> Unit): (View, ElementType) -> Unit =
    onBindView as (View, ElementType) -> Unit

fun <ElementType, ViewType : View> buildAdapterCallback(onBindView: (ViewType, Int, ElementType) -> Unit): (View, Int, ElementType) -> Unit =
    onBindView as (View, Int, ElementType) -> Unit

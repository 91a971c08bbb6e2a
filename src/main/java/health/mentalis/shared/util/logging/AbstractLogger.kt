/*
 * Abstract logger that adds nothing to its base, so subclasses still implement doLog.
 */
package health.mentalis.shared.util.logging

public abstract class AbstractLogger(tag: String) : BaseAbstractLogger(tag)

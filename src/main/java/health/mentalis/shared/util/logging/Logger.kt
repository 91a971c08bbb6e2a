package health.mentalis.shared.util.logging

/**
 * Provides methods for logging.
 *
 * **Messages** are identified by __tag__, **msg** and __severity__.
 *
 * __Tag__ is usually used as a substring to help to identify the source of message.
 *
 * __Msg__ is usually used to describe a specific event.
 *
 * __Severity__ is used to control messages flow. All messages could be separated into 5 groups:
 * verbose, debug, info, warning and error.
 *
 * ***
 *
 * A logger could be bound to a specific tag during logger creation. In this case, all methods will
 * use this tag.
 */
public interface Logger : BaseLogger

/*
 * Renders a log record as its timestamp in brackets, then a colon and the record's message.
 */
package me.obvoto.orenotify;

import java.util.Date;
import java.util.logging.Formatter;
import java.util.logging.LogRecord;

public class NotifyFormat
  extends Formatter
{
  public String format(LogRecord record)
  {
    return "[" + new Date(record.getMillis()) + "]: " + record.getMessage();
  }
}

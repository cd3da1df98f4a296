package me.obvoto.orenotify;

import java.util.Date;
import java.util.logging.Formatter;
import java.util.logging.LogRecord;

public class NotifyFormat
  extends Formatter
{
  /**
   * Renders each record as "[" + Date.toString() of its timestamp + "]: " + message.
   */
  public String format(LogRecord record)
  {
    Date d = new Date(record.getMillis());
    String time = d.toString();
    StringBuilder line = new StringBuilder();
    line.append("[").append(time).append("]: ").append(record.getMessage());
    return line.toString();
  }
}

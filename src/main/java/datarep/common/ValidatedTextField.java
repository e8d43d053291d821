/*
 * Filters keystrokes in an AWT text field according to the current type code, and turns its text
 * back into typed values. processKeyEvent lets normal processing run first. For numeric types it
 * parses the text getNewText says would result; for CHARACTER, BOOLEAN, DOLLAR and the masked
 * types it rewrites the text itself through typeOverNumbers or validateDollar and consumes the
 * key; for IDENTIFIER it blocks disallowed characters. Calling setValidationType replaces the
 * current text, so text must be set after it. getValue and the xxxValue accessors read the text
 * back.
 */
package datarep.common;

import java.awt.AWTEvent;
import java.awt.TextField;
import java.awt.event.KeyEvent;

/**
 * AWT text field that filters typed keys according to one of the type codes below. Masked types
 * such as ZIP or PHONE keep a fixed template that is typed over.
 */
public class ValidatedTextField extends TextField
{
  /**
   * Holds the current type code. setValidationType rejects codes above MAX_TYPES but stores
   * negative ones, which then get no filtering and come back from getValue as plain text.
   */
  int validationType;

  public static final int NULL = 0;
  public static final int BYTE = 1;
  public static final int SHORT = 2;
  public static final int INTEGER = 3;
  public static final int INT = INTEGER;
  public static final int LONG = 4;
  public static final int CHARACTER = 5;
  public static final int CHAR = CHARACTER;
  public static final int FLOAT = 6;
  public static final int DOUBLE = 7;
  /**
   * STRING and NULL get no key filtering, and getValue returns their text unchanged.
   */
  public static final int STRING = 8;
  public static final int BOOLEAN = 9;
  public static final int PHONE = 10;
  public static final int SOCIAL_SECURITY = 11;
  public static final int ZIP = 12;
  public static final int ZIP4 = 13;
  public static final int DOLLAR = 14;
  public static final int TIME = 15;
  public static final int DATE = 16;
  public static final int DATE2000 = 17;
  public static final int IDENTIFIER = 18;
  /**
   * Upper bound checked by setValidationType, so it has to stay equal to the highest code.
   */
  public static final int MAX_TYPES = IDENTIFIER;

  public ValidatedTextField()
  {
    setValidationType(NULL);

    enableEvents(AWTEvent.KEY_EVENT_MASK);
  }

  public ValidatedTextField(int validationType)
  {
    setValidationType(validationType);

    enableEvents(AWTEvent.KEY_EVENT_MASK);
  }

  public ValidatedTextField(int validationType, int columns)
  {
    super(columns);
    setValidationType(validationType);

    enableEvents(AWTEvent.KEY_EVENT_MASK);
  }

  /**
   * setText runs again after setValidationType, because that call replaced the text with a
   * template or an empty string. As a result the given text wins over a mask template.
   */
  public ValidatedTextField(int validationType, String text)
  {
    super(text);
    setValidationType(validationType);

    enableEvents(AWTEvent.KEY_EVENT_MASK);
    setText(text);
  }

  public ValidatedTextField(int validationType, String text, int columns)
  {
    super(text, columns);
    setValidationType(validationType);

    enableEvents(AWTEvent.KEY_EVENT_MASK);
    setText(text);
  }

  public int getValidationType()
  {
    return validationType;
  }

  /**
   * Codes above MAX_TYPES are ignored and leave both type and text unchanged. Any accepted code
   * resets the text: to a template for the masked types and DOLLAR, otherwise to empty.
   */
  public void setValidationType(int validationType)
  {
    if (validationType > MAX_TYPES)
      return;

    this.validationType = validationType;

    switch (validationType)
    {
      case ZIP4:
      {
        setText("00000-0000");
        break;
      }
      case ZIP:
      {
        setText("00000");
        break;
      }
      case SOCIAL_SECURITY:
      {
        setText("000-00-0000");
        break;
      }
      case PHONE:
      {
        setText("(000)000-0000");
        break;
      }
      case DATE:
      {
        setText("00/00/00");
        break;
      }
      case DATE2000:
      {
        setText("00/00/0000");
        break;
      }
      case TIME:
      {
        setText("00:00am");
        break;
      }
      case DOLLAR:
      {
        setText("$0.00");
        break;
      }
      default:
        setText("");
    }
  }

  protected void processKeyEvent(KeyEvent keyEvent)
  {
    // Listeners see the event first. Consuming it after this point stops the field itself from
    // applying the key, which is how each branch below rejects a key or takes it over.
    super.processKeyEvent(keyEvent);

    // Tab, action keys and Control combinations are left unfiltered.
    if (keyEvent.getKeyChar() == '\t')
      return;

    if (keyEvent.isActionKey() || keyEvent.isControlDown())
      return;

    // Only KEY_TYPED, on which the field inserts the character, is validated; for masked types
    // and DOLLAR the other key events are consumed so the peer does not change the text itself.
    if (keyEvent.getID() == KeyEvent.KEY_TYPED)
    {
      switch (validationType)
      {
        case BYTE:
        {
          // Parses the text that would result and consumes the key if parsing fails, which also
          // enforces the type's range. Example: text 12 with the caret at the end and key 9 gives
          // 129, above the byte maximum 127, so the key is dropped.
          try
          {
            Byte aByte = new Byte(getNewText(keyEvent.getKeyChar()));
          }
          catch (NumberFormatException ne)
          {
            keyEvent.consume();
            return;
          }
          break;
        }
        case SHORT:
        {
          try
          {
            Short aShort = new Short(getNewText(keyEvent.getKeyChar()));
          }
          catch (NumberFormatException ne)
          {
            keyEvent.consume();
            return;
          }
          break;
        }
        case INTEGER:
        {
          try
          {
            Integer anInt = new Integer(getNewText(keyEvent.getKeyChar()));
          }
          catch (NumberFormatException ne)
          {
            keyEvent.consume();
            return;
          }
          break;
        }
        case LONG:
        {
          try
          {
            Long aLong = new Long(getNewText(keyEvent.getKeyChar()));
          }
          catch (NumberFormatException ne)
          {
            keyEvent.consume();
            return;
          }
          break;
        }
        case FLOAT:
        {
          try
          {
            Float aFloat = new Float(getNewText(keyEvent.getKeyChar()));
          }
          catch (NumberFormatException ne)
          {
            // A lone dot cannot be parsed. So on an empty field the dot itself is rejected, and
            // the field is set to 0. with the caret after the dot.
            if (isEmpty() && (keyEvent.getKeyChar() == '.'))
            {
              setText("0.");
              setCaretPosition(2);
            }
            keyEvent.consume();
            return;
          }
          break;
        }
        case DOUBLE:
        {
          try
          {
            Double aDouble = new Double(getNewText(keyEvent.getKeyChar()));
          }
          catch (NumberFormatException ne)
          {
            if (isEmpty() && (keyEvent.getKeyChar() == '.'))
            {
              setText("0.");
              setCaretPosition(2);
            }
            keyEvent.consume();
            return;
          }
          break;
        }
        case CHARACTER:
        {
          // The field holds at most one character. Each key replaces the whole text, backspace or
          // delete clears it, and the event is consumed so the key is not inserted a second time.
          char keyChar = keyEvent.getKeyChar();
          if ((keyChar == '\b') || (keyChar == 127))
            setText("");
          else
            setText((new Character(keyEvent.getKeyChar())).toString());

          keyEvent.consume();
          return;
        }
        case BOOLEAN:
        {
          // Any letter of true sets true, and any letter of false sets false. The letter e, found
          // in both words, leaves the text as it is, and any other key clears it. Typing either
          // word letter by letter therefore settles on its first letter's value.
          switch (keyEvent.getKeyChar())
          {
            case 't':
            case 'r':
            case 'u':
            {
              setText("true");
              break;
            }
            case 'f':
            case 'a':
            case 'l':
            case 's':
            {
              setText("false");
              break;
            }
            case 'e':
            {
              break;
            }
            default:
              setText("");
          }

          keyEvent.consume();
          return;
        }
        case ZIP4:
        case ZIP:
        case SOCIAL_SECURITY:
        case PHONE:
        case DATE:
        case DATE2000:
        {
          typeOverNumbers(keyEvent);
          break;
        }
        case TIME:
        {
          // The key a or p rewrites the suffix after the first five characters and restores the
          // caret. typeOverNumbers then consumes the key and does nothing more, since it is not a
          // digit.
          if (keyEvent.getKeyChar() == 'a')
          {
            int caretPosition = getCaretPosition();

            setText(getText().substring(0, 5) + "am");
            setCaretPosition(caretPosition);
          }
          else if (keyEvent.getKeyChar() == 'p')
          {
            int caretPosition = getCaretPosition();

            setText(getText().substring(0, 5) + "pm");
            setCaretPosition(caretPosition);
          }
          typeOverNumbers(keyEvent);
          break;
        }
        case DOLLAR:
        {
          keyEvent.consume();
          validateDollar(keyEvent.getKeyChar());
          return;
        }
        case IDENTIFIER:
        {
          char keyChar = keyEvent.getKeyChar();
          if (!(((keyChar >= '0') && (keyChar <= '9')) // 0 - 9
                  || ((keyChar >= 'a') && (keyChar <= 'z')) // a - z
                  || (keyChar == '\b')
                  || ((keyChar >= 'A') && (keyChar <= 'Z')) // A - Z
                  || (keyChar == '$')
                  || (keyChar == '_')
                  || (keyChar == 127)))
            keyEvent.consume();

          // an identifier may not start with a digit
          if ((getCaretPosition() == 0) && (keyChar >= '0') && (keyChar <= '9'))
            keyEvent.consume();

          return;
        }
        default:
        {
        }
      }
    }
    else
    {
      switch (validationType)
      {
        case ZIP4:
        case ZIP:
        case SOCIAL_SECURITY:
        case PHONE:
        case DATE:
        case DATE2000:
        case TIME:
        case DOLLAR:
        {
          keyEvent.consume();
          break;
        }
        default:
        {
        }
      }
    }
  }

  /**
   * Builds the text as it would read after the key, for the numeric parse checks. Backspace and
   * delete give 0, so they always pass, and a minus on an empty field gives -0, so a sign can
   * start a number. A trailing e, E, e-, E-, e+ or E+ gets a 0 appended so that a half-typed
   * exponent parses. For example, in a FLOAT field, 1.5 followed by e checks 1.5e0, while the
   * integer types still reject it.
   */
  private String getNewText(char keyChar)
  {
    if ((keyChar == '\b') || (keyChar == 127))
      return "0";

    if (getText().equals("") && (keyChar == '-'))
      return "-0";

    String text = getText();
    String newText;
    int position = getCaretPosition();
    String preText = text.substring(0, position);
    String postText = text.substring(position);

    newText = preText + keyChar + postText;

    if (newText.endsWith("e"))
      return newText + "0";
    if (newText.endsWith("E"))
      return newText + "0";
    if (newText.endsWith("e-"))
      return newText + "0";
    if (newText.endsWith("E-"))
      return newText + "0";
    if (newText.endsWith("e+"))
      return newText + "0";
    if (newText.endsWith("E+"))
      return newText + "0";

    return newText;
  }

  /**
   * Edits a fixed-length mask in place and always consumes the key. Backspace steps back one
   * place, skipping one separator, and resets that digit to 0. A digit skips one separator at the
   * caret, overwrites the digit there and steps past a following separator; other keys change
   * nothing. Example for ZIP4 12345-0000 with the caret at 5 on the dash: key 6 moves to 6, writes
   * 12345-6000 and leaves the caret at 7.
   */
  private void typeOverNumbers(KeyEvent keyEvent)
  {
    keyEvent.consume();

    if (keyEvent.getKeyChar() == '\b')
    {
      String text = getText();
      // Example for PHONE (123)456-7890 with the caret at 5, just after the closing parenthesis.
      // Position 4 holds that parenthesis, so it moves to 3, and the result is (120)456-7890 with
      // the caret at 3. Reaching -1 means only a leading separator came before the caret.
      int position = getCaretPosition() - 1;

      if (position == -1)
        return;

      if ((text.charAt(position) < '0') || (text.charAt(position) > '9'))
        position--;

      if (position == -1)
        return;

      setText(text.substring(0, position) + "0" + text.substring(position + 1));
      setCaretPosition(position);
    }
    else if ((keyEvent.getKeyChar() >= '0') && (keyEvent.getKeyChar() <= '9'))
    {
      String text = getText();
      int position = getCaretPosition();

      if (position == text.length())
        return;

      if ((text.charAt(position) < '0') || (text.charAt(position) > '9'))
      {
        position++;
        setCaretPosition(position);
      }

      // On a suffix such as "am" there is no digit to type over, so the key is dropped.
      if ((position == text.length())
          || (text.charAt(position) < '0') || (text.charAt(position) > '9'))
        return;

      setText(text.substring(0, position) + keyEvent.getKeyChar()
              + text.substring(position + 1));
      position++;
      setCaretPosition(position);

      // text still holds the old string, but the overwrite keeps its length and separator
      // positions, so the checks below stay valid.
      if (position == text.length())
        return;

      if ((text.charAt(position) < '0') || (text.charAt(position) > '9'))
      {
        position++;
        setCaretPosition(position);
      }
    }
  }

  /**
   * Applies the key to a candidate string and keeps it only if what follows the dollar sign parses
   * as a Double; otherwise the text stays unchanged. Backspace is refused with the caret before
   * index 2, so the dollar sign stays. Example: $1.50 with the caret at 5 and key 0 gives $1.500
   * with the caret at 6. Deleting the last digit of $5 would leave an empty string, which fails to
   * parse, so that is refused as well.
   */
  private void validateDollar(char keyChar)
  {
    String text = getText();
    int position = getCaretPosition();
    String newText;

    if (keyChar == '\b')
    {
      if (position < 2)
        return;

      newText = text.substring(0, position - 1) + text.substring(position);
      position--;
    }
    else
    {
      newText = text.substring(0, position) + keyChar + text.substring(position);
      position++;
    }

    if (newText.charAt(0) == '$')
      newText = newText.substring(1);

    try
    {
      Double aDouble = new Double(newText);

      setText("$" + newText);
      setCaretPosition(position);
    }
    catch (NumberFormatException ne)
    {
      return;
    }
  }

  /**
   * For the numeric codes, parses the text into the wrapper type. CHARACTER takes the first
   * character, and BOOLEAN maps text starting with f or t to a Boolean, leaving null for other
   * text. Masked types, DOLLAR and the rest return the raw text with separators, such as $0.00.
   * Any failure, such as an unparsable number or an empty field, gives an empty string.
   */
  public Object getValue()
  {
    Object value = null;

    try
    {
      switch (validationType)
      {
        case BYTE:
        {
          value = new Byte(getText());
          break;
        }
        case SHORT:
        {
          value = new Short(getText());
          break;
        }
        case INTEGER:
        {
          value = new Integer(getText());
          break;
        }
        case LONG:
        {
          value = new Long(getText());
          break;
        }
        case FLOAT:
        {
          value = new Float(getText());
          break;
        }
        case DOUBLE:
        {
          value = new Double(getText());
          break;
        }
        case CHARACTER:
        {
          value = new Character(getText().charAt(0));
          break;
        }
        case STRING:
        {
          value = new String(getText());
          break;
        }
        case BOOLEAN:
        {
          switch (getText().charAt(0))
          {
            case 'f':
            {
              value = new Boolean(false);
              break;
            }
            case 't':
            {
              value = new Boolean(true);
              break;
            }
          }
          break;
        }
        default:
        {
          value = getText();
          break;
        }
      }
    }
    catch (Exception e)
    {
      value = "";
    }

    return value;
  }

  /**
   * The xxxValue accessors narrow a Number, use a Character's code, and fall back to 0 for
   * anything else, including the empty string from a failed getValue and the raw text of masked
   * types. Narrowing follows Java casts, so 300 in an INTEGER field gives byte 44.
   */
  public byte byteValue()
  {
    Object value = getValue();

    if (value instanceof Number)
      return ((Number) value).byteValue();
    else if (value instanceof Character)
      return (byte) ((Character) value).charValue();
    else
      return 0;
  }

  public short shortValue()
  {
    Object value = getValue();

    if (value instanceof Number)
      return ((Number) value).shortValue();
    else if (value instanceof Character)
      return (short) ((Character) value).charValue();
    else
      return 0;
  }

  public int intValue()
  {
    Object value = getValue();

    if (value instanceof Number)
      return ((Number) value).intValue();
    else if (value instanceof Character)
      return ((Character) value).charValue();
    else
      return 0;
  }

  public long longValue()
  {
    Object value = getValue();

    if (value instanceof Number)
      return ((Number) value).longValue();
    else if (value instanceof Character)
      return ((Character) value).charValue();
    else
      return 0L;
  }

  public float floatValue()
  {
    Object value = getValue();

    if (value instanceof Number)
      return ((Number) value).floatValue();
    else if (value instanceof Character)
      return ((Character) value).charValue();
    else
      return 0.0F;
  }

  public double doubleValue()
  {
    Object value = getValue();

    if (value instanceof Number)
      return ((Number) value).doubleValue();
    else if (value instanceof Character)
      return ((Character) value).charValue();
    else
      return 0.0D;
  }

  /**
   * A Number goes through shortValue before the cast, so INTEGER 65 gives A. Anything that is
   * neither a number nor a character gives an asterisk.
   */
  public char charValue()
  {
    Object value = getValue();

    if (value instanceof Number)
      return (char) ((Number) value).shortValue();
    else if (value instanceof Character)
      return ((Character) value).charValue();
    else
      return '*';
  }

  /**
   * True only when getValue returns Boolean true; empty or other text gives false.
   */
  public boolean booleanValue()
  {
    Object value = getValue();

    if (value instanceof Boolean)
      return ((Boolean) value).booleanValue();
    else
      return false;
  }

  /**
   * Whitespace-only text counts as empty. A mask template such as 00000 is not empty, so masked
   * fields count as set from the start.
   */
  public boolean isSet()
  {
    if (isEmpty())
      return false;
    else
      return true;
  }

  public boolean isEmpty()
  {
    return getText().trim().equals("");
  }
}

/*
 * Checked exception with optional message; callers must catch or declare it.
 */
package jd.exception;

public class JDTextureFormatException extends Exception
{
    public JDTextureFormatException()
    {
        super();
    }

    public JDTextureFormatException(String msg)
    {
        super(msg);
    }
}

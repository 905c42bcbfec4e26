/*
 * Checked exception with optional message; callers must catch or declare it.
 */
package jd.exception;

public class JDAudioLoadException extends Exception
{
    public JDAudioLoadException()
    {
        super();
    }

    public JDAudioLoadException(String msg)
    {
        super(msg);
    }
}

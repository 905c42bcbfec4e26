/*
 * Checked exception with optional message; callers must catch or declare it.
 */
package jd.exception;

public class JDAudioSystemException extends Exception
{
    public JDAudioSystemException()
    {
        super();
    }

    public JDAudioSystemException(String msg)
    {
        super(msg);
    }
}

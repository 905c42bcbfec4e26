/*
 * Checked exception with optional message; callers must catch or declare it.
 */
package jd.exception;

public class JDEntityLoadException extends Exception
{
    public JDEntityLoadException()
    {
        super();
    }

    public JDEntityLoadException(String msg)
    {
        super(msg);
    }
}

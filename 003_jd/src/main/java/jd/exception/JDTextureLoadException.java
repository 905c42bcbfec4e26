/*
 * Checked exception with optional message; callers must catch or declare it.
 */
package jd.exception;

public class JDTextureLoadException extends Exception
{
    public JDTextureLoadException()
    {
        super();
    }

    public JDTextureLoadException(String msg)
    {
        super(msg);
    }
}

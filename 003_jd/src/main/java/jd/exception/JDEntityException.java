/*
 * Checked exception with optional message; callers must catch or declare it.
 */
package jd.exception;

public class JDEntityException
    extends Exception
{
    public JDEntityException()
    {
        super();
    }

    public JDEntityException(String msg)
    {
        super(msg);
    }
}

package bao.game.boc.model.battle;

import java.io.Serializable;

/**
 * A ProtocolEntry describes a method call on a rule. This method call will be resolved during runtime.
 */
public class ProtocolEntry implements Serializable
    {
    /** The unique id of the entry. */
    private Integer id;

    /** The name of the rule which implements the method. */
    private String ruleName;

    /** The name of the called method. */
    private String methodName;

    /** The argument with which the method should be called. */
    private Object newValue;

    /** Die Klasse des newValue, damit serialisierte String korrekt verarbeitet werden koennen. */
    private Class<?> argumentClass;

    /** If the entry is undoable. */
    private transient boolean undoable;

    /** Die zum Undo gehoerige Transaktionsnummer. */
    private transient Long transactionNumber;

    /** The old value be changed by this entry. */
    private transient Object oldValue;

    /**
     * Returns the new value of the method call description.
     *
     * @return The new value.
     */
    public Object getNewValue()
        {
        return this.newValue;
        }

    /**
     * Setzt einen neuen value.
     *
     * @param newValue
     *            Ein neuer value.
     */
    public void setNewValue(Object newValue)
        {
        this.newValue = newValue;
        }

    /**
     * Liefert den Namen der Methode die fuer den neuen Wert aufgerufen werden soll.
     *
     * @return Der Name der Methode.
     */
    public String getMethodName()
        {
        return this.methodName;
        }

    /**
     * Setzt den Namen der neuen Methode.
     *
     * @param methodName
     *            Der Name der neuen Methode.
     */
    public void setMethodName(String methodName)
        {
        this.methodName = methodName;
        }

    /**
     * Liefert die Id zum Identifizieren des ProtocolEntry.
     *
     * @return Die Id des ProtocolEntry.
     */
    public Integer getId()
        {
        return this.id;
        }

    /**
     * Set a new id for the ProtocolEntry.
     *
     * @param id
     *            New id of the ProtocolEntry.
     */
    public void setId(Integer id)
        {
        this.id = id;
        }

    /**
     * Returns the name of the rule which should be called.
     *
     * @return The name of the rule which should be called.
     */
    public String getRuleName()
        {
        return this.ruleName;
        }

    /**
     * Set a new rule name.
     *
     * @param ruleName
     *            The new rule name.
     */
    public void setRuleName(String ruleName)
        {
        this.ruleName = ruleName;
        }

    /**
     * Returns the id of the transaction the ProtocolEntry is contained in.
     *
     * @return The id of the transaction.
     */
    public Long getTransactionNumber()
        {
        return this.transactionNumber;
        }

    /**
     * Setzt die Id der neuen Transaktion.
     *
     * @param transactionNumber
     *            Die neue Id der Transaktion.
     */
    public void setTransactionNumber(Long transactionNumber)
        {
        this.transactionNumber = transactionNumber;
        }

    /**
     * Ist Undo auf dieser Transaktion moeglich?
     *
     * @return Ist Undo moeglich?
     */
    public boolean isUndoable()
        {
        return this.undoable;
        }

    /**
     * Setzt, ob ein Undo auf dieser Transaktion moeglich ist.
     *
     * @param undoable
     *            Ist Undo moeglich?
     */
    public void setUndoable(boolean undoable)
        {
        this.undoable = undoable;
        }

    /**
     * Liefert den alten Value des geaenderten Wertes.
     *
     * @return Der alte Value des geaenderten Wertes.
     */
    public Object getOldValue()
        {
        return oldValue;
        }

    /**
     * Setzt den alten Value.
     *
     * @param oldValue
     *            Der alte Value.
     */
    public void setOldValue(Object oldValue)
        {
        this.oldValue = oldValue;
        }

    /**
     * @return Returns the argumentClass.
     */
    public Class<?> getArgumentClass()
        {
        return this.argumentClass;
        }

    /**
     * @param argumentClass
     *            The argumentClass to set.
     */
    public void setArgumentClass(Class<?> argumentClass)
        {
        this.argumentClass = argumentClass;
        }

    /** {@inheritDoc} */
    public String toString()
        {
        StringBuilder sb = new StringBuilder();
        sb.append("id: ").append(getId());
        sb.append("   ruleName: ").append(getRuleName());
        sb.append("   methodName: ").append(getMethodName());
        sb.append("   newValue: ").append(getNewValue());
        sb.append("   oldValue: ").append(getOldValue());
        sb.append("   transactionNumber: ").append(getTransactionNumber());
        return sb.toString();
        }
    }

// end of class

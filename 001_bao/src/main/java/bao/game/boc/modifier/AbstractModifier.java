package bao.game.boc.modifier;

/**
 * The base of all modifiers: holds id, name and description.
 */
public abstract class AbstractModifier implements Modifier {

    private Integer id;
    private String name;
    private String description;

    // ================================= Getter & Setter ==================================

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    // ================================= Abstract Methods ==================================

    public abstract void apply();

    /**
     * Copies id, name and description into the given modifier.
     *
     * @param copy the modifier to fill
     * @return the given modifier
     */
    protected Modifier copy(AbstractModifier copy) {
        copy.setId(id);
        copy.setName(name);
        copy.setDescription(description);
        return copy;
    }

    // ================================= Overridden Methods ==================================

    @Override
    public String toString() {
        return new StringBuilder(String.valueOf(getName())).append(" [ ").append(id).append(" ]").toString();
    }
}

package bao.game.boc.model.armylist.miniature;

/**
 * <b>Text</b>: Miniature is the base interface for all Miniatures. Miniatures can be rendered.
 */
public interface Miniature
    {
    /** 
     * Liefert die Id des Miniatures.
     * 
     * @return
     */
    public Integer getId();
    
    /** Set die Id des Miniatures.
     * 
     */
    public void setId(Integer id);
    
    /**
     * Renders the Miniature.
     */
    public void render();
    }

/*
 * Holds the builder screen's shared state as one lazily created instance: the army list chosen,
 * the composite model and unit being edited, a count, filter flags and file status. Every setter
 * stores its value and notifies observers with a BuilderModelEvent, so controllers stay in sync by
 * observing this object. It also observes the current composite model and re-broadcasts its
 * changes. getCompositeModels pulls the models of the selected list from the services, pairs them
 * with the player's miniature collection, sorts them by name and applies the active filters.
 */
package bao.client2d.gui.buildermask.model;

import bao.builder.feo.CompositeModelEntry;
import bao.client.facade.Player;
import bao.client.service.ArmyListService;
import bao.client.service.MiniatureService;
import bao.core.manager.ServiceLocator;
import bao.core.util.ArmyListFilter;
import bao.core.util.CompressedFilter;
import bao.core.util.OwnedCompositeModelEntryFilter;
import bao.game.boc.model.armylist.ArmyCategory;
import bao.game.boc.model.armylist.ArmyList;
import bao.game.boc.model.armylist.CompositeModel;
import bao.game.boc.model.battle.MiniatureCollection;
import bao.game.boc.model.battle.Unit;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.Predicate;

public class BuilderModel extends Observable implements Observer {
  private static final Logger LOGGER = Logger.getLogger(BuilderModel.class.getName());

	/**
	 * Created on first getInstance call; the synchronized accessor keeps concurrent first calls
	 * from building two instances.
	 */
	private static BuilderModel singleton;

	private Unit unit;

	private CompositeModel compositeModel;

	private boolean partOfArmy;

	/**
	 * Starts at 1 and is reset to 1 whenever a new composite model is set.
	 */
	private int number = 1;

	private boolean ownedModels;
	private boolean compressed;

	/** list of selectable ArmyLists */
	private List<ArmyList> armyLists = new ArrayList<ArmyList>();

	private ArmyList selectedArmyList;

	private boolean modified;

	private String filename;

	private BuilderModel() {
		// The selectable list starts with HIGH_ELVES alone, until setArmyLists replaces it.
		armyLists.add(ArmyList.HIGH_ELVES);
	}

	public static synchronized BuilderModel getInstance() {
		if (singleton == null) {
			singleton = new BuilderModel();
		}
		return singleton;
	}
	/**
   * Return the current CompositeModel displayed in the viewer.
   */
	public CompositeModel getCompositeModel() {
		return compositeModel;
	}

  /**
   * Set the current CompositeModel.
   * @param cm the new current CompositeModel.
   * @param partOfArmy
   */
	public void setCompositeModel(CompositeModel cm, boolean partOfArmy) {
    LOGGER.fine("setCompositeModel");
    if (LOGGER.isLoggable(Level.FINER)) {
      LOGGER.finer(new StringBuilder("compositeModel: ").append(cm).toString());
    }
		//detach all observers from the previous CompositeModel
		if (compositeModel != null) {
			// deleteObservers removes every observer of the old composite model, including any
			// slot or single-model controllers registered on it, not just this instance.
			compositeModel.deleteObservers();
		}
		if (cm != null) {
			cm.addObserver(this);
		}
		// Setting any composite model, even the same one again, resets the count to 1 before
		// observers are notified.
		number = 1;
		this.compositeModel = cm;
		this.partOfArmy = partOfArmy;
		fireEvent();
	}

	/**
   * Return the number of chosen CompositeModels.
   */
	public int getNumber() {
		return number;
	}

	/**
   * Set the number of chosen CompositeModels.
   */
	public void setNumber(int value) {
		this.number = value;
		fireEvent();
	}

	public boolean isPartOfArmy() {
		return partOfArmy;
	}

	/**
	 * Plain events carry no flags; only setCompressed marks its event.
	 */
	private void fireEvent() {
		BuilderModelEvent event = new BuilderModelEvent(this);
		fireEvent(event);
	}

	private void fireEvent(BuilderModelEvent event) {
		setChanged();
		notifyObservers(event);
	}

	/**
   * Return the current Unit selected to display.
   */
	public Unit getUnit() {
		return unit;
	}

	/**
   * Set the current Unit.
   * @param u the new current Unit.
   */
	public void setUnit(Unit u) {
		this.unit = u;
		fireEvent();
	}

	@SuppressWarnings("unchecked")
	public Collection<Predicate> getArmyListFilters() {
		if (selectedArmyList == null) {
			// With no army list selected, no filters apply, and getCompositeModels returns before
			// using them anyway.
			return new LinkedList<Predicate>();
		}
        Collection<Predicate> filters =
			new LinkedList<Predicate>();
		// The army list filter always comes first; the owned-models filter is added only while
		// ownedModels is set.
		filters.add(new ArmyListFilter(selectedArmyList));
		if (ownedModels) {
			filters.add(new OwnedCompositeModelEntryFilter());
		}
		return filters;
	}
	@SuppressWarnings("unchecked")
	public Collection<Predicate> getArmyFilters() {
		// Kept separate from the army list filters; holds only a CompressedFilter, and only while
		// compressed is set.
		Collection<Predicate> armyFilters =
			new LinkedList<Predicate>();
			if (compressed) {
				armyFilters.add(new CompressedFilter());
			}
			return armyFilters;
	}

	public boolean isOwnedModels() {
		return ownedModels;
	}

	public void setOwnedModels(boolean owned) {
		this.ownedModels = owned;
		fireEvent();
	}

	public ArmyList getSelectedArmyList() {
		return selectedArmyList;
	}

	public void setSelectedArmyList(ArmyList list) {
    this.selectedArmyList = list;
		fireEvent();
	}

	public List<ArmyList> getArmyLists() {
		return armyLists;
	}

	public void setArmyLists(List<ArmyList> armyLists) {
		this.armyLists = armyLists;
		fireEvent();
	}

  public List<CompositeModelEntry> getCompositeModels(ArmyCategory category) {
    // Read before the null check, so the Player singleton is touched even when no list is
    // selected.
    MiniatureCollection miniatureCollection = Player.getInstance().getMiniatureCollection();
    if (selectedArmyList == null) {
      return new ArrayList<CompositeModelEntry>();
    }
    ArmyListService armyListService = (ArmyListService)ServiceLocator.getService(ArmyListService.class);
    MiniatureService miniatureService = (MiniatureService)ServiceLocator.getService(MiniatureService.class);
    Collection<CompositeModel> compositeModels = armyListService.getCompositeModels(selectedArmyList, category);
    List<CompositeModelEntry> compositeModelEntries = new ArrayList<CompositeModelEntry>();
    // The service result is copied into a fresh ArrayList so it can be sorted in place.
    compositeModelEntries.addAll(miniatureService.applyMiniatureCollection(compositeModels, miniatureCollection));
    // sort by name
    Collections.sort(compositeModelEntries, new Comparator<CompositeModelEntry>(){
      public int compare(CompositeModelEntry cme1, CompositeModelEntry cme2) {
        return cme1.getCompositeModel().getName().compareTo(cme2.getCompositeModel().getName());
      }
    });
    // Filters run on a copy. CollectionUtils.filter removes each entry its predicate rejects, so
    // applying the predicates in turn keeps only entries that pass all of them.
    List<CompositeModelEntry> filteredCompositeModelEntries = new ArrayList<CompositeModelEntry>(compositeModelEntries);
    for (Predicate filter : getArmyListFilters()) {
      CollectionUtils.filter(filteredCompositeModelEntries, filter);
    }
    return filteredCompositeModelEntries;
  }

	/**
	 * Called when the observed composite model changes; the change is relayed as a plain
	 * BuilderModelEvent.
	 */
	public void update(Observable arg0, Object arg1) {
		fireEvent();
	}
	public boolean isCompressed() {
		return compressed;
	}
	public void setCompressed(boolean compressed) {
    this.compressed = compressed;
    BuilderModelEvent event = new BuilderModelEvent(this);
    // Marks the event so observers can tell a compressed toggle apart from other changes.
    event.setCompressedChanged(true);
    fireEvent(event);
	}

	public String getFilename() {
		return filename;
	}

	public void setFilename(String filename) {
		this.filename = filename;
    fireEvent();
	}

	public boolean isModified() {
		return modified;
	}

	public void setModified(boolean modified) {
		this.modified = modified;
    fireEvent();
	}
}

/*
 * Keeps the local player's identity, army and miniature and item collections, and tells registered
 * listeners when any of them change. getInstance shares one lazily built object, while newInstance
 * makes independent ones. Setting a non-null army registers this object as an observer of that
 * army, matches the army against the collections through applyCollection, then fires newArmy. Each
 * later change reported by the army reruns applyCollection and fires changedArmy. applyCollection
 * ends by storing both collections, which fires the collection listeners, miniatures first and
 * then items.
 */
package bao.client.facade;

import bao.client.service.ItemService;
import bao.client.service.MiniatureService;
import bao.core.manager.ServiceLocator;
import bao.game.boc.model.armylist.CompositeModel;
import bao.game.boc.model.armylist.Item;
import bao.game.boc.model.battle.Army;
import bao.game.boc.model.battle.CollectedItem;
import bao.game.boc.model.battle.CollectedMiniature;
import bao.game.boc.model.battle.ItemCollection;
import bao.game.boc.model.battle.MiniatureCollection;
import bao.game.manager.ArmyManager;
import bao.game.service.SequenceService;

import java.util.Collection;
import java.util.LinkedList;
import java.util.Observable;
import java.util.Observer;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Den Mitspieler als Haltedaten und persistierte Daten
 *  
 */
public final class Player implements Observer {
    private static final Logger LOGGER = Logger.getLogger(Player.class.getName());

    /**
     * Filled only by getInstance; newInstance never touches it.
     */
    private static Player singleton;

    private Collection<ArmyListener> armyListeners = new LinkedList<ArmyListener>();
    private Collection<CollectionListener> collectionListeners = new LinkedList<CollectionListener>();
    private UUID uuid;
    private Long id;
    private String name;
    private Army army;
    // Sammlung von Modellen
    private MiniatureCollection miniatureCollection;
    // Sammlung von magischen Gegenständen (Spieler)
    private ItemCollection itemCollection;

    /**
     * Every player starts with a random UUID, so two players with the same name still differ in
     * equals until setUUID gives them the same one.
     */
    private Player() {
        LOGGER.fine("Player");

        uuid = UUID.randomUUID();
    }

    /**
     * Synchronized so two threads calling at once cannot each see null and build separate
     * singletons.
     */
    public static synchronized Player getInstance() {
        if (singleton == null) {
            singleton = new Player();
        }
        return singleton;
    }

    /**
     * Bypasses the singleton, giving a separate player with its own random UUID and empty listener
     * lists.
     */
    public static Player newInstance() {
        return new Player();
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public UUID getUUID() {
        return uuid;
    }

    public void setUUID(UUID uuid) {
        this.uuid = uuid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * Order matters: the army is stored before applyCollection, which reads this.army, and
     * listeners hear newArmy only after ownership flags are set. Passing null fires only
     * clearArmy.
     */
    public void setArmy(Army army) {
        this.army = army;
        if (army != null) {
            // From here on, changes the army reports reach update, which repeats the collection
            // matching.
            this.army.addObserver(this);

            applyCollection();

            fireNewArmy(army);
        } else {
            fireClearArmy();
        }
    }

    public Army getArmy() {
        return army;
    }

    public ItemCollection getItemCollection() {
        return itemCollection;
    }

    /**
     * Replaces the reference and notifies collection listeners even when the same collection is
     * passed again.
     */
    public void setItemCollection(ItemCollection itemCollection) {
        LOGGER.fine("setItemCollection");

        if (LOGGER.isLoggable(Level.FINER)) {
            LOGGER.finer(new StringBuilder("itemCollection: ").append(itemCollection).toString());
        }

        this.itemCollection = itemCollection;

        fireItemCollectionChanged();
    }

    public MiniatureCollection getMiniatureCollection() {
        return miniatureCollection;
    }

    public void setMiniatureCollection(MiniatureCollection miniatureCollection) {
        this.miniatureCollection = miniatureCollection;

        fireMiniatureCollectionChanged();
    }

    /**
     * Called from update only, after applyCollection has refreshed the ownership flags.
     */
    private void fireArmyChanged(Army army) {
        for (ArmyListener armyListener : this.armyListeners) {
            armyListener.changedArmy(army);
        }
    }

    private void fireNewArmy(Army army) {
        for (ArmyListener armyListener : this.armyListeners) {
            armyListener.newArmy(army);
        }
    }

    private void fireClearArmy() {
        for (ArmyListener armyListener : this.armyListeners) {
            armyListener.clearArmy();
        }
    }

    private void fireMiniatureCollectionChanged() {
        for (CollectionListener collectionListener : this.collectionListeners) {
            collectionListener.miniatureCollectionChanged();
        }
    }

    private void fireItemCollectionChanged() {
        for (CollectionListener collectionListener : this.collectionListeners) {
            collectionListener.itemCollectionChanged();
        }
    }

    /**
     * Relies on this.army being assigned, as setArmy and update ensure. Collections come from the
     * services, not from this object's fields, and are written back at the end.
     */
    public void applyCollection() {
        LOGGER.fine("applyCollection");

        MiniatureService miniatureService = (MiniatureService) ServiceLocator.getService(MiniatureService.class);
        ItemService itemService = (ItemService) ServiceLocator.getService(ItemService.class);
        MiniatureCollection miniatureCollection = miniatureService.getMiniatureCollection();
        ItemCollection itemCollection = itemService.getItemCollection();
        Collection<CompositeModel> compositeModels = ArmyManager.getCompositeModels(this.army);
        for (CompositeModel compositeModel : compositeModels) {
            // A non-null result means the player owns a miniature for this army-list entry, and
            // its id is linked to the model.
            CollectedMiniature collectedMiniature = miniatureCollection.removeMiniature(compositeModel.getArmyListId());
            if (collectedMiniature != null) {
                compositeModel.setCollectedMiniatureId(collectedMiniature.getId());
                compositeModel.setOwned(true);
            } else {
                SequenceService sequenceService =
                        (SequenceService) ServiceLocator.getService(SequenceService.class);
                // An unowned model gets the negated next sequence number, so if the sequence
                // returns 5 the stored id is -5.
                compositeModel.setCollectedMiniatureId(-sequenceService.getNextIntegerId(CompositeModel.class));
                compositeModel.setOwned(false);
            }
        }
        Collection<Item> magicItems = ArmyManager.getMagicItems(this.army);
        for (Item item : magicItems) {
            // Looks items up by the item's own id, unlike models, which use the army-list id.
            CollectedItem collectedItem = itemCollection.removeItem(item.getId());
            if (LOGGER.isLoggable(Level.FINEST)) {
                LOGGER.finest(new StringBuilder("item: ").append(item).toString());

                LOGGER.finest(new StringBuilder("collectedItem: ").append(collectedItem)
                        .toString());
            }
            if (collectedItem != null) {
                item.setCollectedItemId(collectedItem.getId());
                item.setOwned(true);
            } else {
                SequenceService sequenceService =
                        (SequenceService) ServiceLocator.getService(SequenceService.class);
                // Unlike models, an unowned item keeps the sequence number positive, so 5 stays 5.
                item.setCollectedItemId(sequenceService.getNextIntegerId(Item.class));
                item.setOwned(false);
            }
        }
        if (LOGGER.isLoggable(Level.FINEST)) {
            LOGGER.finest(new StringBuilder("miniatureCollection: ").append(miniatureCollection).toString());

            LOGGER.finest(new StringBuilder("itemCollection: ").append(itemCollection).toString());
        }

        // Both setters fire their collection listeners, so listeners see the collections only
        // after all models and items have been matched.
        setMiniatureCollection(miniatureCollection);
        setItemCollection(itemCollection);
    }

    public void addArmyListener(ArmyListener listener) {
        armyListeners.add(listener);
    }

    public void removeArmyListener(ArmyListener listener) {
        armyListeners.remove(listener);
    }

    public void addCollectionListener(CollectionListener collectionListener) {
        collectionListeners.add(collectionListener);
    }

    public void removeCollectionListener(CollectionListener collectionListener) {
        collectionListeners.remove(collectionListener);
    }

    /**
     * Notifications from any observable other than an Army are ignored.
     */
    public void update(Observable observable, Object object) {
        if (observable instanceof Army) {
            Army army = (Army) observable;

            applyCollection();

            fireArmyChanged(army);
        }
    }

    /**
     * Two players are equal when both name and UUID match, which makes name a precondition here:
     * it must be set before equals or hashCode is called, since both dereference it.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof Player)) {
            return false;
        }
        Player player = (Player) o;
        if ((this.name.equals(player.getName())) && (this.uuid.equals(player.getUUID()))) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Combines the same two fields as equals, so equal players get equal hash codes.
        int result = 17;

        result = 37 * result + this.name.hashCode();
        result = 37 * result + this.uuid.hashCode();

        return result;
    }

    @Override
    public String toString() {
        return new StringBuilder("uuid: ").append(this.uuid).append("   id: ").append(this.id).append(
                "   name: ").append(this.name).append("   army: ").append(this.army).append(
                "   miniatureCollection: ").append(this.miniatureCollection).append(
                "   itemCollection: ").append(itemCollection).toString();
    }
}

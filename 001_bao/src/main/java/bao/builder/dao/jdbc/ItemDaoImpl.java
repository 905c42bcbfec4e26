/*
 * Loads game items from six database views through JDBC, each with its own row mapper, then fills
 * in each loaded item's army lists, slot types and modifiers from link tables. Items are cached in
 * an id-keyed map that is built lazily by getItems or getItemById, while the per-type getters
 * query the database on every call. A separate cache of collected items is loaded on demand and
 * dropped by clearItemCollection. The JdbcTemplate and ModifierDao setters must be called before
 * any query method runs.
 */
package bao.builder.dao.jdbc;

import bao.builder.dao.ItemDao;
import bao.builder.dao.ModifierDao;
import bao.builder.dao.jdbc.rowmapper.ArmorRowMapper;
import bao.builder.dao.jdbc.rowmapper.CollectedItemRowMapper;
import bao.builder.dao.jdbc.rowmapper.InstrumentRowMapper;
import bao.builder.dao.jdbc.rowmapper.MeleeWeaponRowMapper;
import bao.builder.dao.jdbc.rowmapper.MiscRowMapper;
import bao.builder.dao.jdbc.rowmapper.RangeWeaponRowMapper;
import bao.builder.dao.jdbc.rowmapper.StandardRowMapper;
import bao.game.boc.model.armylist.ArmyList;
import bao.game.boc.model.armylist.Item;
import bao.game.boc.model.armylist.SlotType;
import bao.game.boc.model.battle.CollectedItem;
import bao.game.boc.modifier.Modifier;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.jdbc.core.RowMapperResultReader;

public class ItemDaoImpl implements ItemDao {

	private JdbcTemplate jdbcTemplate;

	private ModifierDao modifierDao;
	
	private RowMapper meleeWeaponRowMapper = new MeleeWeaponRowMapper();
	private RowMapper rangeWeaponRowMapper = new RangeWeaponRowMapper();
	private RowMapper armorRowMapper = new ArmorRowMapper();
	private RowMapper standardRowMapper = new StandardRowMapper();
	private RowMapper instrumentRowMapper = new InstrumentRowMapper();
	private RowMapper miscRowMapper = new MiscRowMapper();

	/**
	 * Id-to-item cache; it stays null until getItems first runs, so null means not loaded yet.
	 */
	private Map<Integer, Item> items;

	/**
	 * Collected-item cache; null means the next getItemCollection call queries the table again.
	 */
	private Collection<CollectedItem> itemCollection; 

	public void setJdbcTemplate(JdbcTemplate jdbcTemplate) {
		this.jdbcTemplate = jdbcTemplate;
	}

	public void setModifierDao(ModifierDao modifierDao) {
		this.modifierDao = modifierDao;
	}

	/**
	 * Runs three queries per item, keyed by its id. When the cache map exists, the item is put
	 * into it. A per-type getter called after getItems therefore replaces cached entries with the
	 * freshly loaded objects.
	 */
	private void applyArmyListAndSlotTypes(Collection<Item> itemCollection) {
		for(Item item : itemCollection) {
			
			String sql = new StringBuilder("SELECT ArmyListId FROM ItemArmyList WHERE ItemId = ").append(item.getId()).toString();
			Collection<Byte> armyListIds = (Collection<Byte>) jdbcTemplate.queryForList(sql, Byte.class);
			// An item with no ItemArmyList rows gets every list from ArmyList.asList().
			if(armyListIds.size() != 0) {
				Collection<ArmyList> armyLists = new LinkedList<ArmyList>();
				for(Byte armyListId : armyListIds) {
					ArmyList armyList = ArmyList.getById(armyListId.byteValue());
					armyLists.add(armyList);
				}
				item.setArmyLists(armyLists);
			} else {
				item.setArmyLists(ArmyList.asList());
			}
			if(this.items != null) {
				this.items.put(item.getId(), item);
			}

			sql = new StringBuilder("SELECT SlotTypeId FROM ItemSlot WHERE ItemId = ").append(item.getId()).toString();
			Collection<Byte> slotTypeIds = (Collection<Byte>) jdbcTemplate.queryForList(sql, Byte.class);
			for(Byte slotTypeId : slotTypeIds) {
				SlotType slotType = SlotType.getById(slotTypeId.byteValue());
				item.addSlotType(slotType);
			}

			sql = new StringBuilder("SELECT ModifierId FROM ItemModifier WHERE ItemId = ").append(item.getId()).toString();
			Collection<Integer> modifierIds = (Collection<Integer>) jdbcTemplate.queryForList(sql, Integer.class);
			for(Integer modifierId : modifierIds) {
				// Each modifier id is resolved through modifierDao, one lookup per row.
				Modifier modifier = modifierDao.getModifierById(modifierId);
				item.addModifier(modifier);
			}
			
		}
		
	}

	public Collection<Item> getItems() {

		// The map is created before the fills, so each item is put once in
		// applyArmyListAndSlotTypes and again in fillItems, with the same key and object both
		// times.
		if(this.items == null) {
			// lazy initialization
			this.items = new HashMap<Integer, Item>();
			// Fill order decides id collisions across views: a misc item with id 5 would overwrite
			// a melee weapon with id 5.
			fillItems(getMeleeWeapons());
			fillItems(getRangeWeapons());
			fillItems(getArmors());
			fillItems(getStandards());
			fillItems(getInstruments());
			fillItems(getMiscs());
		}

		// Returns the map's live values view rather than a copy.
		return this.items.values();
	}

	private void fillItems(Collection<Item> items) {

		for(Item item : items) {
			this.items.put(item.getId(), item);
		}
	}

	/**
	 * Maps each row to an item with the given mapper, then adds links before returning.
	 */
	private Collection<Item> retrieveItems(String sql, RowMapper rowMapper) {

		@SuppressWarnings("unchecked")
		Collection<Item> itemCollection = (Collection<Item>) jdbcTemplate.query(sql, new RowMapperResultReader(rowMapper));
		applyArmyListAndSlotTypes(itemCollection);
		return itemCollection;
	}
	
	public Collection<Item> getMeleeWeapons() {

		String sql = "SELECT Id, Name, Points, Description, Unique, Magic, Range, Damage FROM ViewMeleeWeapon";

		return retrieveItems(sql, this.meleeWeaponRowMapper);
	}

	public Collection<Item> getRangeWeapons() {

		String sql = "SELECT Id, Name, Points, Description, Unique, Magic, Strength, Range, Damage, FireRate FROM ViewRangeWeapon";
		
		return retrieveItems(sql, this.rangeWeaponRowMapper);
	}

	public Collection<Item> getArmors() {
	
		String sql = "SELECT Id, Name, Points, Description, Unique, Magic, SavingThrow FROM ViewArmor";

		return retrieveItems(sql, this.armorRowMapper);
	}

	public Collection<Item> getStandards() {
		
		String sql = "SELECT Id, Name, Points, Description, Unique, Magic FROM ViewStandard";
		
		return retrieveItems(sql, this.standardRowMapper);
	}

	public Collection<Item> getInstruments() {

		String sql = "SELECT Id, Name, Points, Description, Unique, Magic FROM ViewInstrument";

		return retrieveItems(sql, this.instrumentRowMapper);
	}

	public Collection<Item> getMiscs() {

		String sql = "SELECT Id, Name, Points, Description, Unique, Magic FROM ViewMisc";
		
		return retrieveItems(sql, this.miscRowMapper);
	}

	public Item getItemById(Integer id) {
		
		// The first lookup triggers the full load of all six item types.
		if(this.items == null) {
			getItems();
		}
		// Yields null for an id that no view returned.
		return this.items.get(id);
	}

	public Collection<CollectedItem> getItemCollection() {
		if(itemCollection == null) {
			String sql = "SELECT Id, ItemId FROM ItemCollection";
			itemCollection = (Collection<CollectedItem>) jdbcTemplate.query(sql, new RowMapperResultReader(new CollectedItemRowMapper()));
		}
		// Wraps the cache read-only on each call. A view handed out before clearItemCollection
		// keeps showing the old collection.
		return Collections.unmodifiableCollection(itemCollection);
	}

	public void clearItemCollection() {
		// Only drops the reference, so the next getItemCollection call reloads from the database.
		itemCollection = null;
	}
}

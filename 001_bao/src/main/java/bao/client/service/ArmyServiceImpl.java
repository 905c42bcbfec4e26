/*
 * Builds armies of units out of composite models, enforces the joining rules for war machines,
 * monsters, characters and troopers, removes units and models, runs an army format's validation
 * rules, and saves and loads armies as XML. Every model that is added goes through the private
 * add, which fixes the unit's regiment model id and puts a fresh copy of the model, with copied
 * items, into the unit. Saving maps the army to Xml beans and writes them with XMLEncoder. Loading
 * reads the whole file, checks its element tree against a narrow list of allowed forms, decodes it
 * with XMLDecoder and rebuilds units through the same public add, so loaded units are held to the
 * same joining rules. Unit battle ids come from the SequenceService found through ServiceLocator.
 */
package bao.client.service;

import bao.core.manager.ServiceLocator;
import bao.game.boc.model.armylist.ArmyCategory;
import bao.game.boc.model.armylist.ArmyList;
import bao.game.boc.model.armylist.CompositeModel;
import bao.game.boc.model.armylist.Item;
import bao.game.boc.model.armylist.SingleModel;
import bao.game.boc.model.armylist.Slot;
import bao.game.boc.model.armylist.SlotType;
import bao.game.boc.model.battle.Army;
import bao.game.boc.model.battle.Unit;
import bao.game.boc.model.xml.ArmyXml;
import bao.game.boc.model.xml.CompositeModelXml;
import bao.game.boc.model.xml.ItemXml;
import bao.game.boc.model.xml.SingleModelXml;
import bao.game.boc.model.xml.UnitXml;
import bao.game.boc.rule.army.ArmyFormat;
import bao.game.boc.rule.army.ValidationResult;
import bao.game.boc.rule.army.ValidationRule;
import bao.game.boc.rule.army.ValidationSummary;
import bao.game.manager.CompositeModelManager;
import bao.game.manager.SingleModelManager;
import bao.game.manager.UnitManager;
import bao.game.service.SequenceService;

import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class ArmyServiceImpl implements ArmyService {
	private static final Logger						LOGGER						= Logger.getLogger(ArmyServiceImpl.class.getName());
	/**
	 * Element tags that checkContent accepts, namely XMLEncoder's tags for objects, method calls
	 * and primitive, string or null values; any other tag makes the file invalid.
	 */
	private static final Set<String>				ALLOWED_TAGS				= new HashSet<String>(Arrays.asList("object", "void", "string", "int", "long", "short", "byte", "double", "float", "boolean", "char", "null"));

	public ArmyServiceImpl() {
		super();
	}

	/**
	 * Only checks the arguments and constructs the army; it is not registered anywhere here.
	 */
	public Army create(String armyName, ArmyList armyList) {
		if (armyName == null)
			throw new IllegalArgumentException("*** name is null ***");
		if (armyList == null)
			throw new IllegalArgumentException("*** armyList is null ***");

		Army							army						= new Army(armyList, armyName);
		return	army;
	}

	/**
	 * Creates a new unit in the army holding number copies of the model. The army itself is not
	 * checked for null. The unit is added to the army before its models, so an exception thrown
	 * partway through the loop leaves a partly filled unit in the army. Columns are capped at
	 * four, so 3 models give 3 columns and 10 give 4.
	 */
	public void add(Army army, CompositeModel compositeModel, int number) {
		if (compositeModel == null)
			throw new IllegalArgumentException("*** compositeModel is null ***");
		if (number <= 0)
			throw new IllegalArgumentException("*** number is <=0 ***");
		// War machines and monsters always form a unit of exactly one model, so a number of 2 for
		// either throws before any unit is created.
		if (CompositeModelManager.isWarMachine(compositeModel) == true && number != 1)
			throw new IllegalArgumentException("*** war machine build only units of one war machine ***");
		if (CompositeModelManager.isMonster(compositeModel) == true && number != 1)
			throw new IllegalArgumentException("*** monster build only units of one monster ***");

		SequenceService						sequenceService				= (SequenceService) ServiceLocator.getService(SequenceService.class);
		// Each unit created here or by loading takes the next id from the shared sequence for
		// Unit.
		int									id							= sequenceService.getNextIntegerId(Unit.class);
		Unit								unit						= new Unit();
		unit.setBattleId(id);
		unit.setName(compositeModel.getName());
		army.addUnit(unit);
		for (int i=0; i<number; i++)
			add(unit, compositeModel);
		if (number >= 4)
			unit.setNumberOfColumns(4);
		else
			unit.setNumberOfColumns(number);
	}

	/**
	 * Column count is recomputed from the unit's total model count after adding, not from number,
	 * so a unit of 2 that gains 3 ends with 4 columns.
	 */
	public void add(Unit unit, CompositeModel compositeModel, int number) {
		if (unit == null)
			throw new IllegalArgumentException("*** unit is null ***");
		if (compositeModel == null)
			throw new IllegalArgumentException("*** compositeModel is null ***");
		if (number <= 0)
			throw new IllegalArgumentException("*** number <= 0 ***");
		// A war machine or monster may only be the first model of a unit, because the check is on
		// the unit's current model count and an empty unit passes.
		if (CompositeModelManager.isWarMachine(compositeModel) == true && unit.getCompositeModels().size() > 0)
			throw new IllegalArgumentException("*** war machine can't join a unit ***");
		if (CompositeModelManager.isMonster(compositeModel) == true && unit.getCompositeModels().size() > 0)
			throw new IllegalArgumentException("*** monster can't join a unite ***");
		// Characters and troopers cannot join a unit that UnitManager classes as a monster or war
		// machine unit.
		if (CompositeModelManager.isCharacter(compositeModel) == true
		&& (UnitManager.isMonsterUnit(unit) == true || UnitManager.isWarMachineUnit(unit) == true))
			throw new IllegalArgumentException("*** character can't join monster or war machine ***");
		if (CompositeModelManager.isTrooper(compositeModel) == true
		&& (UnitManager.isMonsterUnit(unit) == true || UnitManager.isWarMachineUnit(unit) == true))
			throw new IllegalArgumentException("*** trooper can't join monster or war machine ***");

		// Models are added one at a time, so a regiment mismatch thrown on a later copy leaves the
		// earlier copies in the unit.
		for (int i=0; i<number; i++)
			add(unit, compositeModel);
		if (unit.getNumberOfCompositeModels() >= 4)
			unit.setNumberOfColumns(4);
		else
			unit.setNumberOfColumns(unit.getNumberOfCompositeModels());
	}

	/**
	 * The unit receives the result of copy() rather than the passed model, and each slot item on
	 * that copy is then replaced with its own copy.
	 */
	private void add(Unit unit, CompositeModel compositeModel) {
		checkRegimentModelId(unit, compositeModel);
		CompositeModel				newCompositeModel			= compositeModel.copy();
		addItems(newCompositeModel);

		unit.addCompositeModel(newCompositeModel);
	}

	/**
	 * The first non-character model sets the unit's regiment model id from its base composite
	 * model id, and any later non-character model with a different base id throws. Characters skip
	 * both steps, so a character added first does not fix the id and a unit of only characters
	 * keeps it null. For example, after a trooper with base id X, a model with base id Y is
	 * refused.
	 */
	private void checkRegimentModelId(Unit unit, CompositeModel compositeModel) {
		LOGGER.fine("checkCompositeModelId");
		LOGGER.finer("unit.getBaseCompositeModelId(): " + unit.getRegimentModelId());
		
		if (unit.getRegimentModelId() == null){
			if (CompositeModelManager.isCharacter(compositeModel) == false)
				unit.setRegimentModelId(compositeModel.getBaseCompositeModelId());
		}
		else{
			if (CompositeModelManager.isCharacter(compositeModel) == false
			&& unit.getRegimentModelId().equals(compositeModel.getBaseCompositeModelId()) == false)
				throw new IllegalArgumentException("*** " + compositeModel.getName() + " can't join unit ***");
		}
		
		LOGGER.finer("unit.getBaseCompositeModelId(): " + unit.getRegimentModelId());
	}

	/**
	 * item.copy() is called on every slot's item without a null check, so each slot must hold an
	 * item; saving compares unused slots to Item.EMPTY_ITEM.
	 */
	private void addItems(CompositeModel compositeModel) {
		for (SingleModel curSingleModel : compositeModel.getSingleModels()){
			for (Slot curSlot : curSingleModel.getSlotProfile().getSlots()){
				Item				item						= curSlot.getItem();
				Item				newItem						= item.copy();
				curSlot.setItem(newItem);
			}
		}
	}

	/**
	 * Each model leaves the unit through remove(Unit, CompositeModel) before the unit is removed
	 * from the army.
	 */
	public void remove(Army army, Unit unit) {
		if (unit == null)
			throw new IllegalArgumentException("*** unit is null ***");

		CompositeModel[]			array						= new CompositeModel[unit.getCompositeModels().size()];		//to prevent ConcurrentModificationException
		array = unit.getCompositeModels().toArray(array);		
		for (int j=0; j<array.length; j++){
			CompositeModel				curCompositeModel			= array[j];
			remove(unit, curCompositeModel);
		}
		army.removeUnit(unit);
	}

	/**
	 * Logging runs before the null checks, so a null argument is still logged at FINER. Only the
	 * unit changes; the unit stays in the army even after its last model is removed.
	 */
	public void remove(Unit unit, CompositeModel compositeModel) {
		LOGGER.fine("remove");
		if (LOGGER.isLoggable(Level.FINER) == true){
			LOGGER.finer("unit: " + unit);
			LOGGER.finer("compositeModel: " + compositeModel);
		}

		if (unit == null)
			throw new IllegalArgumentException("*** unit is null ***");
		if (compositeModel == null)
			throw new IllegalArgumentException("*** compositeModel is null ***");

		unit.removeCompositeModel(compositeModel);
	}

	/**
	 * Every rule's result is kept, whatever it says, so the summary holds one entry per rule in
	 * the order the format returns them.
	 */
	public ValidationSummary validate(Army army, ArmyFormat armyFormat) {
		Collection<ValidationResult>	validationErrors			= new LinkedList<ValidationResult>();

		for (ValidationRule curValidationRule : armyFormat.getValidationRules()){
			ValidationResult			validationResult			= curValidationRule.validate(army);
			validationErrors.add(validationResult);
		}

		ValidationSummary			validationSummary			= new ValidationSummary();
		validationSummary.setArmyFormat(armyFormat);
		validationSummary.setValidationResults(validationErrors);

		return	validationSummary;
	}

	/**
	 * A missing file surfaces as FileNotFoundException, while read errors and files refused by
	 * checkContent become IllegalArgumentException.
	 */
	public Army loadArmy(String filename) throws FileNotFoundException {
		if (filename == null)
			throw new IllegalArgumentException("filename is null");

		ArmyXml						armyXml						= read(filename);
		Army						army						= map(armyXml);
		return	army;
	}

	/**
	 * Army name and army list come from the file, and units are rebuilt and added in file order.
	 */
	private Army map(ArmyXml armyXml) {
		ArmyList					armyList					= ArmyList.getById(armyXml.getArmyListId());
		Army						army						= create(armyXml.getName(), armyList);
		for (UnitXml curUnitXml : armyXml.getUnits()){
			Unit						unit						= map(curUnitXml);	  
			army.addUnit(unit);
		}
		return	army;
	}

	/**
	 * The saved column count is set first, but the public add recomputes columns from the model
	 * count afterwards, so the saved value is overwritten. Each loaded unit gets a new battle id
	 * and goes through the same joining rules as units built by hand.
	 */
	private Unit map(UnitXml unitXml) {
		SequenceService						sequenceService				= (SequenceService) ServiceLocator.getService(SequenceService.class);
		Unit						unit						= new Unit();
		unit.setBattleId(sequenceService.getNextIntegerId(Unit.class));
		unit.setName(unitXml.getName());
		unit.setNumberOfColumns(unitXml.getNumberOfColumns());
		for (CompositeModelXml curCompositeModelXml : unitXml.getCompositeModels()){
			CompositeModel				compositeModel				= map(curCompositeModelXml);
			int							numberOfCompositeModels		= curCompositeModelXml.getNumberOfCompositeModels();
			add(unit, compositeModel, numberOfCompositeModels);
		}
		return	unit;
	}

	/**
	 * The returned model is a catalog copy with the saved items applied to its single models,
	 * matched by id. The public add copies it again for each of the saved count.
	 */
	private CompositeModel map(CompositeModelXml compositeModelXml) {
		ArmyList					armyList					= ArmyList.getById							(compositeModelXml.getArmyListId());
		ArmyCategory				armyCategory				= ArmyCategory.getById					(compositeModelXml.getArmyCategoryId());
		int							databaseId					= compositeModelXml.getDatabaseId								();
		CompositeModel				compositeModel				= getCompositeModelByDatabaseId			(armyList, armyCategory, databaseId);
		if (LOGGER.isLoggable(Level.FINER) == true)
			LOGGER.finer("compositeModelXml: " + compositeModelXml);
	
		for (SingleModelXml curSingleModelXml : compositeModelXml.getSingleModels()){
			SingleModel					singleModel					= CompositeModelManager.getSingleModelById(compositeModel, curSingleModelXml.getId   ());
			applyItems(singleModel, curSingleModelXml);
		}
		return	compositeModel;
	}

	/**
	 * Each item goes into the slot for the first slot type that the item's slot type collection
	 * yields, and is placed through ItemService.addItem rather than set on the slot directly.
	 */
	private void applyItems(SingleModel singleModel, SingleModelXml singleModelXml) {
		ItemService					itemService					= (ItemService) ServiceLocator.getService(ItemService.class);

		for (ItemXml curItemXml : singleModelXml.getItems()){
			Item						item						= itemService.getItemById(curItemXml.getId());
			Slot						slot						= SingleModelManager.getSlot((SlotType) item.getSlotTypes().iterator().next(), singleModel);

			if (LOGGER.isLoggable(Level.FINER) == true){
				LOGGER.finer("singleModel: " + singleModel);
				LOGGER.finer("slot: " + slot);
				LOGGER.finer("item: " + item);
			}

			itemService.addItem(singleModel, slot, item);
		}
	}

	/**
	 * Returns a copy of the first model in the given list and category whose getArmyListId equals
	 * databaseId, the same value saving stores as database id, and returns null when none matches.
	 */
	private CompositeModel getCompositeModelByDatabaseId(ArmyList armyList, ArmyCategory armyCategory, int databaseId) {
		ArmyListService				armyListService				= (ArmyListService) ServiceLocator.getService(ArmyListService.class);

		if (LOGGER.isLoggable(Level.FINER) == true){
			LOGGER.finer("armyList: " + armyList);
			LOGGER.finer("armyCategory: " + armyCategory);
		}

		Collection<CompositeModel>			compositeModels		= armyListService.getCompositeModels(armyList, armyCategory);
		for (CompositeModel curCompositeModel : compositeModels){
			if (curCompositeModel.getArmyListId().equals(databaseId) == true)
				return	curCompositeModel.copy();
		}
		return	null;
	}

	/**
	 * The file is read into memory in full so it can be parsed twice, first as a DOM by
	 * checkContent and then by XMLDecoder, which runs only if the check passes. A root object that
	 * is not an ArmyXml fails at the cast.
	 */
	private ArmyXml read(String filename) throws FileNotFoundException {
		byte[]						content						= readBytes(new FileInputStream(filename));
		checkContent(content);
		XMLDecoder					xmlDecoder					= new XMLDecoder(new BufferedInputStream(new ByteArrayInputStream(content)));
		Object						object						= xmlDecoder.readObject();
		xmlDecoder.close();
		return	(ArmyXml) object;
	}

	/**
	 * The stream is closed in every case. A failed close is only logged at FINE, while a failed
	 * read becomes IllegalArgumentException.
	 */
	private byte[] readBytes(InputStream inputStream) {
		try {
			return	inputStream.readAllBytes();
		} catch (IOException e) {
			throw new IllegalArgumentException("*** can't read army file ***", e);
		} finally {
			try {
				inputStream.close();
			} catch (IOException e) {
				LOGGER.fine("close failed");
			}
		}
	}

	/**
	 * Parses with DOCTYPE declarations disallowed through the disallow-doctype-decl feature, so
	 * any file declaring a DOCTYPE fails here as unreadable.
	 */
	private void checkContent(byte[] content) {
		Element						root;
		try {
			DocumentBuilderFactory		factory						= DocumentBuilderFactory.newInstance();
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			root = factory.newDocumentBuilder().parse(new ByteArrayInputStream(content)).getDocumentElement();
		} catch (ParserConfigurationException | SAXException | IOException e) {
			throw new IllegalArgumentException("*** can't read army file ***", e);
		}
		// The root must be XMLEncoder's java element.
		if ("java".equals(root.getTagName()) == false)
			throw new IllegalArgumentException("*** invalid army file ***");
		// getElementsByTagName with a wildcard returns every element below the root, at any depth.
		NodeList					elements					= root.getElementsByTagName("*");
		for (int i=0; i<elements.getLength(); i++){
			Element						element						= (Element) elements.item(i);
			String						className					= element.getAttribute("class");
			// An element is refused if its tag is not in ALLOWED_TAGS, if it has a field
			// attribute, a method other than add, a property named class, or a class attribute
			// that is outside the bao.game.boc.model.xml package and is neither LinkedList nor
			// ArrayList. For example, an object element with class java.util.LinkedList passes,
			// but one with method get throws.
			if (ALLOWED_TAGS.contains(element.getTagName()) == false
			|| element.hasAttribute("field") == true
			|| (element.hasAttribute("method") == true && "add".equals(element.getAttribute("method")) == false)
			|| "class".equals(element.getAttribute("property")) == true
			|| (element.hasAttribute("class") == true && className.startsWith("bao.game.boc.model.xml.") == false
				&& className.equals("java.util.LinkedList") == false && className.equals("java.util.ArrayList") == false))
				throw new IllegalArgumentException("*** invalid army file ***");
		}
	}

	/**
	 * Creates or overwrites the file, and an error opening it propagates as FileNotFoundException.
	 */
	public void saveArmy(Army army, String filename) throws FileNotFoundException {
		if (army == null)
			throw new IllegalArgumentException("army is null");
		if (filename == null)
			throw new IllegalArgumentException("filename is null");

		ArmyXml					armyXml						= map(army);
		write							(armyXml, filename);
	}

	private void write(ArmyXml armyXml, String filename) throws FileNotFoundException {
		XMLEncoder					xmlEncoder					= new XMLEncoder(new BufferedOutputStream(new FileOutputStream(filename)));
		xmlEncoder.writeObject(armyXml);
		xmlEncoder.close();
	}

	/**
	 * The army list is stored as its enum ordinal and loading passes that number to
	 * ArmyList.getById, so both sides must number the lists the same way.
	 */
	private ArmyXml map(Army army) {
		ArmyXml						armyXml						= new ArmyXml();
		armyXml.setName(army.getName());
		armyXml.setArmyListId(army.getArmyList().ordinal());
		List<UnitXml>				unitXmls					= new LinkedList<UnitXml>();
		for (Unit curUnit : army.getUnits()){
			UnitXml						unitXml						= map(curUnit);
			unitXmls .add(unitXml);
		}
		armyXml.setUnits(unitXmls);
		return	armyXml;
	}

	/**
	 * Identical models are stored once with a count, using UnitManager's distinct models and
	 * counts keyed by getArmyListId. For example, 5 identical troopers and 1 character give two
	 * entries with counts 5 and 1. The battle id is not written.
	 */
	private UnitXml map(Unit unit) {
		UnitXml						unitXml						= new UnitXml();
		unitXml.setName(unit.getName());
		unitXml.setNumberOfColumns(unit.getNumberOfColumns());

		List<CompositeModelXml>		compositeModelXmls			= new LinkedList<CompositeModelXml>();
		List<CompositeModel>		distinctCompositeModels		= UnitManager.getDistinctCompositeModels(unit				);
		Map<Integer, Integer>		numberOfCompositeModels		= UnitManager.getNumberOfCompositeModels(distinctCompositeModels, unit);
		if (LOGGER.isLoggable(Level.FINER) == true){
			LOGGER.finer("distinctCompositeModels: " + distinctCompositeModels);
			LOGGER.finer("numberOfCompositeModels: " + numberOfCompositeModels);
		}
		for (CompositeModel curCompositeModel : distinctCompositeModels){
			CompositeModelXml			compositeModelXml			= map(curCompositeModel);
			compositeModelXml.setNumberOfCompositeModels(numberOfCompositeModels.get(curCompositeModel.getArmyListId()));
			compositeModelXmls.add(compositeModelXml);
		}
		unitXml.setCompositeModels       (compositeModelXmls       );

		return	unitXml;
	}

	/**
	 * Stores the model's getArmyListId as database id plus the list and category ordinals, the
	 * three keys getCompositeModelByDatabaseId uses on load.
	 */
	private CompositeModelXml map(CompositeModel compositeModel) {
		CompositeModelXml			compositeModelXml			= new CompositeModelXml		();
		compositeModelXml.setDatabaseId					(compositeModel.getArmyListId							());
		compositeModelXml.setArmyListId		(compositeModel.getArmyList								().ordinal	());
		compositeModelXml.setArmyCategoryId	(compositeModel.getArmyCategory							().ordinal	());

		List<SingleModelXml>		singleModelXmls				= new LinkedList<SingleModelXml>();
		for (SingleModel curSingleModel : compositeModel.getSingleModels()){
			SingleModelXml				singleModelXml				= map(curSingleModel);
			singleModelXmls.add(singleModelXml);
		}
		compositeModelXml.setSingleModels(singleModelXmls);

		if (LOGGER.isLoggable(Level.FINER) == true)
			LOGGER.finer("compositeModelXml: " + compositeModelXml);

		return	compositeModelXml;
	}

	/**
	 * Only slots whose item differs from Item.EMPTY_ITEM are written, and slot identity is not
	 * stored, because loading picks the slot from the item's slot types.
	 */
	private SingleModelXml map(SingleModel singleModel) {
		SingleModelXml				singleModelXml				= new SingleModelXml();
		singleModelXml.setId(singleModel.getArmyListId());

		List<ItemXml>				itemXmls					= new LinkedList<ItemXml>();
		for (Slot curSlot : singleModel.getSlotProfile().getSlots()){
			Item						item						= curSlot.getItem();
			if (item.equals(Item.EMPTY_ITEM) == false){
				ItemXml						itemXml						= map(item);
				itemXmls.add(itemXml);
			}
		}
		singleModelXml.setItems(itemXmls);

		return	singleModelXml;
	}

	/**
	 * Only the item id is kept, and loading restores the item with ItemService.getItemById.
	 */
	private ItemXml map(Item item) {
		ItemXml						itemXml						= new ItemXml();
		itemXml.setId(item.getId());
		return	itemXml;
	}
}

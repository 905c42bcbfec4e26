/*
 * Builds in-memory game fixtures for tests: shared equipment items, single and composite models,
 * units, armies, and a two-player battle. The static builders nest. buildHighElfGoblinBattle calls
 * the army builders, which call the unit builders, which call the per-model builders. Those pull
 * equipment from a lazily filled item map through getItem. That map is the only shared state, and
 * because HashMap.get returns the stored object, every model equipped with a given item name
 * refers to the same Item instance. The battle ids handed out across one battle (10–17, 20,
 * 100–105) do not overlap.
 */
package bao.game.service;

import bao.game.boc.model.armylist.ArmyCategory;
import bao.game.boc.model.armylist.ArmyList;
import bao.game.boc.model.armylist.CompositeModel;
import bao.game.boc.model.armylist.Item;
import bao.game.boc.model.armylist.Profile;
import bao.game.boc.model.armylist.ProfileImpl;
import bao.game.boc.model.armylist.SingleModel;
import bao.game.boc.model.armylist.Slot;
import bao.game.boc.model.armylist.SlotProfile;
import bao.game.boc.model.armylist.SlotType;
import bao.game.boc.model.armylist.clazz.Chariot;
import bao.game.boc.model.armylist.clazz.Fighter;
import bao.game.boc.model.armylist.clazz.Monster;
import bao.game.boc.model.armylist.clazz.Trooper;
import bao.game.boc.model.armylist.item.Armor;
import bao.game.boc.model.armylist.item.RangeWeapon;
import bao.game.boc.model.battle.Army;
import bao.game.boc.model.battle.Point3D;
import bao.game.boc.model.battle.Unit;
import bao.game.boc.rule.model.Battle;

import java.util.HashMap;
import java.util.Map;

public class TestDataGenerator {

    /**
     * Player ids passed to Battle.addPlayer in buildHighElfGoblinBattle; the goblin player gets 2.
     */
    public static final long PLAYER_ID_HIGH_ELF = 1;

    public static final long PLAYER_ID_GOBLIN = 2;

    /**
     * Unit-level battle ids, set on Unit objects only; model-level battle ids use separate ranges
     * chosen inside the builders.
     */
    public static final int BATTLE_ID_HIGH_ELF_ARCHER_UNIT = 1;

    public static final int BATTLE_ID_GOBLIN_UNIT = 2;

    public static final int BATTLE_ID_HIGH_ELF_MINI_UNIT = 3;

    /**
     * Army list ids stamped on composite models by their builders; every archer of one kind shares
     * its id, while battle ids differ per model.
     */
    private static final int DATABASE_ID_HIGH_ELF_ARCHER = 100;

    private static final int DATABASE_ID_HIGH_ELF_CHAMPION = 110;

    private static final Integer DATABASE_ID_GOBLIN_ARCHER = 200;

    /**
     * Stays null until the first getItem call, which fills it through buildItems; callers should
     * go through getItem rather than read this field.
     */
    private static Map<String, Item> items;

    /**
     * Same position (50, 20), facing and column count as the archer unit, but it holds a single
     * archer with battle id 20, which keeps it clear of the 10–17 range used by the archer unit.
     */
    public static Unit buildHighElfMiniUnit()
    {
        final Unit highElfArcherUnit = new Unit();
        highElfArcherUnit.setName( "High Elf Mini Unit" );
        highElfArcherUnit.setBattleId( BATTLE_ID_HIGH_ELF_MINI_UNIT );
        highElfArcherUnit.setPosition( new Point3D( 50F, 20F ) );
        // Facing is Math.PI boxed to Float, whereas the goblin unit uses 0F.
        highElfArcherUnit.setFacing( new Float( Math.PI ) );
        highElfArcherUnit.setMoving( true );
        highElfArcherUnit.setNumberOfColumns( 4 );
        final CompositeModel highElfArcher1 = buildHighElfArcher( 20 );
        highElfArcherUnit.addCompositeModel( highElfArcher1 );

        return highElfArcherUnit;
        
    }

    /**
     * Builds the item map on first use, then looks the name up; an unknown name yields null from
     * HashMap.get, so callers should pass the Items constants.
     */
    public static Item getItem( String itemname )
    {
        if( items == null )
        {
            buildItems();
        }
        return items.get( itemname );
    }


    /**
     * Pairs a Fighter with a Monster flagged mountable, under COMMAND with army list id 1; no
     * profile, slots or battle ids are set.
     */
    public static CompositeModel buildMountedCharacter()
    {
        final bao.game.boc.model.armylist.clazz.Character character = new Fighter();
        character.setName( "Character" );

        final Monster mount = new Monster();
        mount.setName( "Mount" );
        mount.setMountable( true );

        final CompositeModel compositeModel = new CompositeModel();
        compositeModel.addSingleModel( character );
        compositeModel.addSingleModel( mount );
        compositeModel.setArmyCategory( ArmyCategory.COMMAND );
        compositeModel.setArmyListId( 1 );
        compositeModel.setArmyList( ArmyList.HIGH_ELVES );
        return compositeModel;
    }

    /**
     * Same shape as buildMountedCharacter but with a Trooper rider, REGIMENT category and army
     * list id 2.
     */
    public static CompositeModel buildMountedTrooper()
    {
        final Trooper trooper = new Trooper();
        trooper.setName( "Trooper" );

        final Monster mount = new Monster();
        mount.setName( "Mount" );
        mount.setMountable( true );

        final CompositeModel compositeModel = new CompositeModel();
        compositeModel.addSingleModel( trooper );
        compositeModel.addSingleModel( mount );
        compositeModel.setArmyCategory( ArmyCategory.REGIMENT );
        compositeModel.setArmyListId( 2 );
        compositeModel.setArmyList( ArmyList.HIGH_ELVES );
        return compositeModel;
    }

    /**
     * Unlike the two mounted builders, the Monster here is not flagged mountable; army list id 3.
     */
    public static CompositeModel buildCharacterOnMonster()
    {
        final bao.game.boc.model.armylist.clazz.Character character = new Fighter();
        character.setName( "Character" );

        final Monster monster = new Monster();
        monster.setName( "Monster" );

        final CompositeModel compositeModel = new CompositeModel();
        compositeModel.addSingleModel( character );
        compositeModel.addSingleModel( monster );
        compositeModel.setArmyListId( 3 );
        compositeModel.setArmyCategory( ArmyCategory.COMMAND );
        compositeModel.setArmyList( ArmyList.HIGH_ELVES );
        return compositeModel;
    }

    /**
     * Adds six single models in order: three wolves, two charioteers, then the Chariot itself,
     * which gets no name. Filed as WAR_MACHINE for ORCS_AND_GOBLINS with army list id 4, without
     * profiles, slots or battle ids.
     */
    public static CompositeModel buildChariot()
    {
        final Monster wolf1 = new Monster();
        wolf1.setName( "Wolf 1" );

        final Monster wolf2 = new Monster();
        wolf2.setName( "Wolf 2" );

        final Monster wolf3 = new Monster();
        wolf3.setName( "Wolf 3" );

        final SingleModel charioteer1 = new Trooper();
        charioteer1.setName( "Charioteer 1" );

        final SingleModel charioteer2 = new Trooper();
        charioteer2.setName( "Charioteer 2" );

        final Chariot chariot = new Chariot();

        final CompositeModel compositeModel = new CompositeModel();
        compositeModel.addSingleModel( wolf1 );
        compositeModel.addSingleModel( wolf2 );
        compositeModel.addSingleModel( wolf3 );
        compositeModel.addSingleModel( charioteer1 );
        compositeModel.addSingleModel( charioteer2 );
        compositeModel.addSingleModel( chariot );
        compositeModel.setArmyListId( 4 );
        compositeModel.setArmyCategory( ArmyCategory.WAR_MACHINE );
        compositeModel.setArmyList( ArmyList.ORCS_AND_GOBLINS );
        return compositeModel;
    }

    /**
     * Names that double as keys into the item map; buildItems stores each item under getName(),
     * which it sets from these constants, so lookups by constant match.
     */
    public interface Items
    {
        String SHORT_BOW = "Short Bow";

        String LONG_BOW = "Long Bow";

        String LIGHT_ARMOR = "Light Armor";
    }

    /**
     * Creates a fresh map each time it runs, giving items ids 1–3; it is only reached from getItem
     * while the map is still null, so the map is built once.
     */
    private static void buildItems()
    {
        items = new HashMap<String, Item>();

        final RangeWeapon shortBow = new RangeWeapon();
        shortBow.setId( 1 );
        shortBow.setName( Items.SHORT_BOW );
        shortBow.setStrength( 3 );
        // The short bow reaches 16 against the long bow's 30; both have strength 3 and damage 1,
        // and cost 1 point against 3.
        shortBow.setRange( 16 );
        shortBow.setDamage( 1 );
        shortBow.setPoints( 1F );
        items.put( shortBow.getName(), shortBow );

        final RangeWeapon longBow = new RangeWeapon();
        longBow.setId( 2 );
        longBow.setName( Items.LONG_BOW );
        longBow.setStrength( 3 );
        longBow.setRange( 30 );
        longBow.setDamage( 1 );
        longBow.setPoints( 3F );
        items.put( longBow.getName(), longBow );

        final Armor lightArmor = new Armor();
        lightArmor.setId( 3 );
        lightArmor.setName( Items.LIGHT_ARMOR );
        // Light armor carries only a saving throw of 1 and 2 points, with no weapon stats.
        lightArmor.setSavingThrow( 1 );
        lightArmor.setPoints( 2F );
        items.put( lightArmor.getName(), lightArmor );
    }


    /**
     * Eight models in four columns: the champion (battle id 10) first, then seven archers.
     */
    public static Unit buildHighElfArcherUnit()
    {
        final Unit highElfArcherUnit = new Unit();
        highElfArcherUnit.setName( "High Elf Archer Unit" );
        highElfArcherUnit.setBattleId( BATTLE_ID_HIGH_ELF_ARCHER_UNIT );
        highElfArcherUnit.setPosition( new Point3D( 50F, 20F ) );
        highElfArcherUnit.setFacing( new Float( Math.PI ) );
        highElfArcherUnit.setMoving( true );
        highElfArcherUnit.setNumberOfColumns( 4 );
        final CompositeModel highElfChampion = buildHighElfChampion();
        highElfArcherUnit.addCompositeModel( highElfChampion );

        // i runs 0 to 6, so the archers get battle ids 11 through 17, following the champion's 10.
        for( int i = 0; i < 7; i++ ) {
            final CompositeModel highElfArcher1 = buildHighElfArcher( 11 + i );
            highElfArcherUnit.addCompositeModel( highElfArcher1 );
        }
        return highElfArcherUnit;
    }

    /**
     * The battleId argument becomes the trooper's battle id and both the composite's battle id and
     * collected miniature id, so the three always match for an archer. Each archer gets one
     * range-weapon slot holding the shared long bow.
     */
    public static CompositeModel buildHighElfArcher( int battleId )
    {
        final Profile profile = new ProfileImpl();
        profile.setBallisticSkill( 4 );
        profile.setAttacks( 1 );
        profile.setToughness( 3 );
        profile.setWounds( 1 );
        profile.setPoints( 8 );

        final Trooper trooper = new Trooper();
        trooper.setBaseProfile( profile );
        trooper.setName( "High Elf Archer" );
        trooper.setHitPoints( 1 );
        trooper.setBattleId( battleId );

        final SlotProfile slotProfile = new SlotProfile();
        final Slot slot = new Slot();
        slot.setSlotType( SlotType.RANGE_WEAPON );
        slotProfile.addSlot( slot );
        trooper.setSlotProfile( slotProfile );
        // The item is placed after the slot is already attached to the slot profile, so it is the
        // same Slot object that receives the bow.
        slot.setItem( TestDataGenerator.getItem( Items.LONG_BOW ) );

        final CompositeModel compositeModel = new CompositeModel();
        compositeModel.addSingleModel( trooper );
        compositeModel.setName( "High Elf Archer" );
        compositeModel.setArmyCategory( ArmyCategory.REGIMENT );
        compositeModel.setArmyList( ArmyList.HIGH_ELVES );
        compositeModel.setArmyListId( DATABASE_ID_HIGH_ELF_ARCHER );
        compositeModel.setBattleId( battleId );
        compositeModel.setCollectedMiniatureId( battleId );
        return compositeModel;
    }

    /**
     * Higher ballistic skill (5 vs 4), two attacks and 48 points compared with an archer. It uses
     * the same single long-bow slot, but its battle and miniature ids are fixed at 10, so building
     * two champions for one battle would repeat that id.
     */
    public static CompositeModel buildHighElfChampion()
    {
        final Profile profile = new ProfileImpl();
        profile.setBallisticSkill( 5 );
        profile.setAttacks( 2 );
        profile.setToughness( 3 );
        profile.setWounds( 1 );
        profile.setPoints( 48 );


        final bao.game.boc.model.armylist.clazz.Character highElfChampion = new Fighter();
        highElfChampion.setBaseProfile( profile );
        highElfChampion.setName( "Champion" );
        highElfChampion.setHitPoints( 1 );
        highElfChampion.setBattleId( 10 );

        final SlotProfile slotProfile = new SlotProfile();
        final Slot slot = new Slot();
        slot.setSlotType( SlotType.RANGE_WEAPON );
        slotProfile.addSlot( slot );
        highElfChampion.setSlotProfile( slotProfile );
        slot.setItem( TestDataGenerator.getItem( Items.LONG_BOW ) );

        final CompositeModel compositeModel = new CompositeModel();
        compositeModel.addSingleModel( highElfChampion );
        compositeModel.setName( "Champion" );
        compositeModel.setArmyCategory( ArmyCategory.COMMAND );
        compositeModel.setArmyList( ArmyList.HIGH_ELVES );
        compositeModel.setArmyListId( DATABASE_ID_HIGH_ELF_CHAMPION );
        compositeModel.setBattleId( 10 );
        compositeModel.setCollectedMiniatureId( 10 );
        return compositeModel;
    }

    /**
     * Six goblin archers with battle ids 100 to 105, laid out in six columns, at (50, 120) with
     * facing 0F; unlike the high elf units, setMoving is never called.
     */
    public static Unit buildGoblinUnit()
    {
        final Unit goblinUnit = new Unit();
        goblinUnit.setBattleId( BATTLE_ID_GOBLIN_UNIT );
        goblinUnit.setName( "Goblin Archers" );
        goblinUnit.setPosition( new Point3D( 50F, 120F ) );
        goblinUnit.setFacing( 0F );
        goblinUnit.setNumberOfColumns( 6 );
        for( int i = 0; i < 6; i++) {
            final CompositeModel goblinArcher = buildGoblinArcher( 100 + i );
            goblinUnit.addCompositeModel( goblinArcher );
        }
        return goblinUnit;
    }

    /**
     * Like buildHighElfArcher but with two slots, a range-weapon slot with the short bow and an
     * armor slot with light armor. Ballistic skill is 3, and the profile cost is fractional at
     * 2.5F.
     */
    public static CompositeModel buildGoblinArcher(int battleId)
    {
        final Profile profile = new ProfileImpl();
        profile.setBallisticSkill( 3 );
        profile.setAttacks( 1 );
        profile.setToughness( 3 );
        profile.setWounds( 1 );
        profile.setPoints( 2.5F );
        final Trooper trooper = new Trooper();
        trooper.setName( "Goblin Archer" );
        trooper.setBaseProfile( profile );
        trooper.setHitPoints( 1 );
        trooper.setBattleId(battleId);

        final SlotProfile slotProfile = new SlotProfile();
        final Slot rangedWeaponSlot = new Slot();
        rangedWeaponSlot.setSlotType( SlotType.RANGE_WEAPON );
        final Slot armorSlot = new Slot();
        armorSlot.setSlotType( SlotType.ARMOR );
        slotProfile.addSlot( rangedWeaponSlot );
        slotProfile.addSlot(armorSlot);
        trooper.setSlotProfile( slotProfile );
        rangedWeaponSlot.setItem( TestDataGenerator.getItem( Items.SHORT_BOW ) );
        armorSlot.setItem( TestDataGenerator.getItem( Items.LIGHT_ARMOR ) );

        final CompositeModel compositeModel = new CompositeModel();
        compositeModel.addSingleModel( trooper );
        compositeModel.setName( "Goblin Archer" );
        compositeModel.setArmyCategory( ArmyCategory.REGIMENT );
        compositeModel.setArmyList( ArmyList.ORCS_AND_GOBLINS );
        compositeModel.setArmyListId( DATABASE_ID_GOBLIN_ARCHER );
        compositeModel.setBattleId( battleId );
        compositeModel.setCollectedMiniatureId( battleId );
        return compositeModel;
    }

    /**
     * The archer unit is added before the mini unit, giving models 10–17 and then 20 within one
     * army.
     */
    public static Army buildHighElfArmy()
    {
        final Army highElfArmy = new Army( ArmyList.HIGH_ELVES, "High Elves" );
        final Unit highElfArcherUnit = buildHighElfArcherUnit();
        highElfArmy.addUnit( highElfArcherUnit );
        final Unit highElfMiniUnit = buildHighElfMiniUnit();
        highElfArmy.addUnit( highElfMiniUnit );
        return highElfArmy;
    }

    public static Army buildGoblinArmy()
    {
        final Army goblinArmy = new Army( ArmyList.ORCS_AND_GOBLINS, "Goblins" );
        final Unit goblinUnit = buildGoblinUnit();
        goblinArmy.addUnit( goblinUnit );
        return goblinArmy;
    }

    /**
     * Registers the high elf player and army first and the goblin player second; each call builds
     * new armies, but the equipment items inside them are the shared instances from the item map.
     */
    public static Battle buildHighElfGoblinBattle()
    {
        final Battle battle = new Battle();
        battle.addPlayer( PLAYER_ID_HIGH_ELF, "highElfPlayer", buildHighElfArmy() );
        battle.addPlayer( PLAYER_ID_GOBLIN, "golbinPlayer", buildGoblinArmy() );
        return battle;
    }

    
}

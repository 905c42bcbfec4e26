/*
 * Builds Modifier objects by reflection from database rows. Each ModifierRdo names a class. Its
 * ModifierArgumentRdos, matched by modifier id and ordered by position, give both the constructor
 * parameter types and the values, and each value comes from a one-String constructor of its class.
 * getClassArgs and getInitArgs both go through getModifierArguments, so types and values line up
 * index by index. A modifier whose class or constructor fails is logged and left out, and the rest
 * are returned keyed by id.
 */
package bao.builder.dao.util;

import bao.builder.dao.rdo.ModifierArgumentRdo;
import bao.builder.dao.rdo.ModifierRdo;
import bao.game.boc.modifier.Modifier;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ModifierHelper {
	private static final Logger LOG = Logger.getLogger(ModifierHelper.class.getName());
	/**
	 * Returns a map from modifier id to instance; empty input gives an empty map. Each caught
	 * reflection failure skips only that modifier, so the map can hold fewer entries than there
	 * are rows.
	 */
	public static Map<Integer, Modifier> createAllModifier(
		final Collection<ModifierRdo> modifierRdos,
		final Collection<ModifierArgumentRdo> modifierArgumentRdos
	) {
		final Collection<Modifier> modifierCollection = new ArrayList<Modifier>();
		for(final ModifierRdo modifierRdo : modifierRdos) {
			LOG.finer(new StringBuilder()
				.append("modifierRdo.getClassName(): ")
				.append(modifierRdo.getClassName())
				.toString()
			);
			try {
				final Class<?> clazz = Class.forName(modifierRdo.getClassName());
				LOG.finer(new StringBuilder()
					.append("clazz: ")
					.append(clazz)
					.toString()
				);
				// Parameter types follow the argument rows in position order. A modifier with no
				// argument rows yields an empty array and so selects the public no-argument
				// constructor.
				final Class<?>[] classArgs = getClassArgs(modifierRdo.getId(), modifierArgumentRdos);
				LOG.finer(new StringBuilder()
					.append("classArgs: ")
					.append(Arrays.toString(classArgs))
					.toString()
				);
				// getConstructor finds only public constructors with exactly these parameter
				// types; for example, argument classes java.lang.Integer then java.lang.String
				// need a public (Integer, String) constructor.
				final Constructor<?> constructor = clazz.getConstructor(classArgs);
				LOG.finer(new StringBuilder()
					.append("constructor: ")
					.append(constructor)
					.toString()
				);
				// Values are built from the same sorted argument list, so index i here matches the
				// type at index i in classArgs.
				final Object[] initArgs = getInitArgs(modifierRdo.getId(), modifierArgumentRdos);
				LOG.finer(new StringBuilder()
					.append("initArgs: ")
					.append(Arrays.toString(initArgs))
					.toString()
				);
				// The cast requires the named class to implement Modifier; otherwise a
				// ClassCastException is thrown, which none of the catches below handle, so it ends
				// the whole call.
				final Modifier modifier = (Modifier)constructor.newInstance(initArgs);
				LOG.finer(new StringBuilder()
					.append("modifier: ")
					.append(modifier)
					.toString()
				);
				// Id, name and description come from the row rather than the constructor, so they
				// are set only after construction.
				modifier.setId(modifierRdo.getId());
				modifier.setName(modifierRdo.getName());
				modifier.setDescription(modifierRdo.getDescription());

				modifierCollection.add(modifier);
			} catch (final ClassNotFoundException cnfe) {
				LOG.severe(new StringBuilder()
					.append("*** Can't find class of modifier (")
					.append(modifierRdo.getClassName())
					.append(") ***")
					.toString()
				);
				LOG.log(Level.SEVERE, cnfe.getMessage(), cnfe);
			} catch (final NoSuchMethodException nsme) {
				LOG.severe("*** Can't find constructor of modifier ***");
				LOG.log(Level.SEVERE, nsme.getMessage(), nsme);
			} catch (final InvocationTargetException ite) {
				LOG.severe("*** Can't invoke constuctor of modifier ***");
				LOG.log(Level.SEVERE, ite.getMessage(), ite);
			} catch (final IllegalAccessException iae) {
				LOG.severe("*** Can't access constructor ***");
				LOG.log(Level.SEVERE, iae.getMessage(), iae);
			} catch (final InstantiationException ie) {
				LOG.severe(new StringBuilder()
					.append("*** Can't instanciate modifier ")
					.append(modifierRdo.getClassName())
					.append(" ***")
					.toString()
				);
				LOG.log(Level.SEVERE, ie.getMessage(), ie);
			}
		}
		// Instances are keyed by id only after all are built; two rows with the same id leave only
		// the later one in the map.
		final Map<Integer, Modifier> modifiers = new HashMap<Integer, Modifier>();
		for(final Modifier modifier : modifierCollection) {
			modifiers.put(modifier.getId(), modifier);
		}
		return modifiers;
	}

	/**
	 * Resolves each argument row's class name to a Class, in position order, for the constructor
	 * lookup.
	 */
	private static Class<?>[] getClassArgs(
		final int modifierId,
		final Collection<ModifierArgumentRdo> modifierArgumentRdos
	) {
		final List<ModifierArgumentRdo> arguments = getModifierArguments(modifierId, modifierArgumentRdos);
		final Class<?>[] classArgs = new Class[arguments.size()];
		int i = 0;
		for(final ModifierArgumentRdo argument : arguments) {
			try {
				classArgs[i] = Class.forName(argument.getClassName());
				i++;
			} catch (final ClassNotFoundException cnfe) {
				LOG.severe(new StringBuilder()
					.append("*** Can't find class for classArg (")
					.append(argument.getClassName())
					.append(") ***")
					.toString()
				);
				LOG.log(Level.SEVERE, cnfe.getMessage(), cnfe);
			}
		}
		return classArgs;
	}

	/**
	 * Builds each argument value through its class's public single-String constructor, passing the
	 * row's value; for example, class java.lang.Integer with value "3" gives Integer 3.
	 */
	private static Object[] getInitArgs(
		final int modifierId,
		final Collection<ModifierArgumentRdo> modifierArgumentRdos
	) {
		final List<ModifierArgumentRdo> arguments = getModifierArguments(modifierId, modifierArgumentRdos);
		final Object[] initArgs = new Object[arguments.size()];
		int i = 0;
		for(final ModifierArgumentRdo argument : arguments) {
			try {
				final Class<?> clazz = Class.forName(argument.getClassName());
				final Class<?>[] classArg = {String.class};
				final Constructor<?> constructor = clazz.getConstructor(classArg);
				final Object[] initArg = {argument.getValue()};
				initArgs[i] = constructor.newInstance(initArg);
				i++;
			} catch (final ClassNotFoundException cnfe) {
				LOG.severe(new StringBuilder()
					.append("*** Can't find class for initArg (")
					.append(argument.getClassName())
					.append(") ***")
					.toString()
				);
				LOG.log(Level.SEVERE, cnfe.getMessage(), cnfe);
			} catch (final NoSuchMethodException nsme) {
				LOG.severe("*** Can't find constructor for initArg ***");
				LOG.log(Level.SEVERE, nsme.getMessage(), nsme);
			} catch (final InvocationTargetException ite) {
				LOG.severe("*** Can't invoke constuctor of initArg ***");
				LOG.log(Level.SEVERE, ite.getMessage(), ite);
			} catch (final IllegalAccessException iae) {
				LOG.severe("*** Can't access constructor for initArg ***");
				LOG.log(Level.SEVERE, iae.getMessage(), iae);
			} catch (final InstantiationException ie) {
				LOG.severe(new StringBuilder()
					.append("*** Can't instanciate of initArgs ")
					.append(argument.getClassName())
					.append(" ***")
					.toString()
				);
				LOG.log(Level.SEVERE, ie.getMessage(), ie);
			}
		}
		return initArgs;
	}

	/**
	 * Selects the argument rows of one modifier and sorts them by position, which fixes the
	 * parameter order. Both getClassArgs and getInitArgs call this, so each modifier's rows are
	 * filtered and sorted twice.
	 */
	private static List<ModifierArgumentRdo> getModifierArguments(
		final int modifierId,
		final Collection<ModifierArgumentRdo> modifierArgumentRdos
	) {
		final List<ModifierArgumentRdo> sortedModifierArgumentRdos = new ArrayList<ModifierArgumentRdo>();
		for(final ModifierArgumentRdo modifierArgumentRdo : modifierArgumentRdos) {
			if(modifierArgumentRdo.getModifierId().equals(modifierId)) {
				sortedModifierArgumentRdos.add(modifierArgumentRdo);
			}
		}
		// Collections.sort is stable, so rows with equal positions keep their input order.
		Collections.sort(
			sortedModifierArgumentRdos,
			new Comparator<ModifierArgumentRdo>() {
				public int compare(
					final ModifierArgumentRdo rdo1,
					final ModifierArgumentRdo rdo2
				) {
					return rdo1.getPosition().compareTo(rdo2.getPosition());
				}
			}
		);
		return sortedModifierArgumentRdos;
	}
}

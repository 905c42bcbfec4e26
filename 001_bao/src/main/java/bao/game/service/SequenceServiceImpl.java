package bao.game.service;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

/**
 * Sequence service to provide unique id's.
 * 
 * <p>
 * This entity is singleton.
 * </p>
 */
public class SequenceServiceImpl implements SequenceService
	{
	// ----------------------------------
	// - C o n s t a n t s
	// ----------------------------------
	private static final Logger LOG = Logger.getLogger(SequenceServiceImpl.class.getName());
	// ----------------------------------
	// - A t t r i b u t e s
	// ----------------------------------
	private static SequenceServiceImpl singleton;
	private Map<String, Long> sequencesLong = new HashMap<String, Long>();
	private Map<String, Integer> sequencesInteger = new HashMap<String, Integer>();
	private long initValueLong = 0;
	private int initValueInt = 0;
	
	// -----------------------------------
	// - P r i v a t e ̶ ̶ O p e r a t i o n s
	// ----------------------------------
	/**
	 * Singleton pattern to allow only one instance of this class.
	 */
	private SequenceServiceImpl()
		{
		}
	
	// -----------------------------------
	// - P u b l i c ̶ ̶ O p e r a t i o n s
	// ----------------------------------
	public static synchronized SequenceService getInstance()
		{
		if (singleton == null)
			{
			singleton = new SequenceServiceImpl();
			}
		
		return singleton;
		}
	
	@Override
	public synchronized Long getNextLongId(Class<?> sequenceClass)
		{
		LOG.fine("getNextLongId");
		
		String sequenceName = sequenceClass.getName();
		Long sequence = sequencesLong.get(sequenceName);
		
		// First time called on this way
		if (sequence == null)
			{
			sequence = initValueLong;
			}
		else
			{
			sequence = sequence + 1;
			}
		
		sequencesLong.put(sequenceName, sequence);
		
		LOG.fine("sequence: " + sequence);
		
		return sequence;
		}
	
	@Override
	public synchronized Integer getNextIntegerId(Class<?> sequenceClass)
		{
		LOG.fine("getNextIntegerId");
		
		String sequenceName = sequenceClass.getName();
		Integer sequence = sequencesInteger.get(sequenceName);
		
		// First time called on this way
		if (sequence == null)
			{
			sequence = initValueInt;
			}
		else
			{
			sequence = sequence + 1;
			}
		
		sequencesInteger.put(sequenceName, sequence);
		
		LOG.fine("sequence: " + sequence);
		
		return sequence;
		}
	}

package bao.game.service;

/**
 * Sequence service to provide unique id's.
 */
public interface SequenceService
	{
	/**
	 * Returns an Long id.
	 * @param sequenceClass
	 * @return
	 */
	Long getNextLongId(Class<?> sequenceClass);
	
	Integer getNextIntegerId(Class<?> sequenceClass);
	}

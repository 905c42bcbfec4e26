/*
 * Makes a rule undoable and wraps its work in a protocol entry: execute opens the entry with the
 * rule's name and undo flag, runs the subclass's doExecute, closes the entry, then has GameMaster
 * send the protocol.
 */
package bao.game.boc.rule;

import bao.client.facade.GameMaster;
import bao.client.service.ProtocolService;
import bao.core.manager.ServiceLocator;

import java.util.logging.Logger;

public abstract class AbstractTransactionalRule extends AbstractRule {
	private static final Logger LOG = Logger.getLogger(AbstractTransactionalRule.class.getName());

	@Override
	public boolean isUndoable() {
		return true;
	}

	public void execute() {
		LOG.fine("execute");
		ProtocolService protocolService = ServiceLocator.getService(ProtocolService.class);
		// The begin and end calls stay paired around doExecute; an exception from doExecute
		// propagates before endRule and sendProtocol run.
		protocolService.beginRule(getName(), isUndoable());
		doExecute();
		protocolService.endRule();
		GameMaster.getInstance().sendProtocol();
	}

	protected abstract void doExecute();

	@Override
	public String toString() {
		return new StringBuilder("name: ").append(getName()).append("   executionMode: ").append(getRuleType())
					.append("   isUndoable: ").append(isUndoable()).append("   class: ")
					.append(this.getClass().getName()).toString();
	}

}

/*
 * Builder-style wrapper over the message held by BaseWrapper: each setter or clearer calls
 * ensureMutable first and then hands the message, cast to MessageType, to a static MessageType
 * helper. The getters read the message directly and do not call ensureMutable. ItemBuilder and
 * ProtoWrapper arguments are turned into Item and Ext by build() before they are stored.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class MessageBuilder extends BaseWrapper {

	public MessageBuilder(pb0 messageLite) {
		super(messageLite);
	}

	/**
	 * Two ways to fill slot i: this one stores the result of itemBuilder.build(), while
	 * setEntryValue stores an Item as given.
	 */
	public final void setEntry(int i, ItemBuilder itemBuilder) {
		ensureMutable();
		MessageType.setEntry((MessageType) message, i, (Item) itemBuilder.build());
	}

	public final void setEntryValue(int i, Item item) {
		ensureMutable();
		MessageType.setEntry((MessageType) message, i, item);
	}

	public final void setDetail(Value value) {
		ensureMutable();
		MessageType.setDetail((MessageType) message, value);
	}

	public final void setExtension(ProtoWrapper extWrapper) {
		ensureMutable();
		MessageType.setExtension((MessageType) message, (Ext) extWrapper.build());
	}

	public final void setEnabled(boolean enabled) {
		ensureMutable();
		MessageType.setEnabled((MessageType) message, enabled);
	}

	/**
	 * The result is a read-only view: add or remove throws UnsupportedOperationException, so
	 * changes go through addAllValues and clearValues.
	 */
	public final List getValuesList() {
		return Collections.unmodifiableList(((MessageType) message).getValuesList());
	}

	public final void setCount(int i) {
		ensureMutable();
		MessageType.setCount((MessageType) message, i);
	}

	public final int getCount() {
		return ((MessageType) message).getCount();
	}

	public final void addAllValues(ArrayList arrayList) {
		ensureMutable();
		MessageType.addAllValues((MessageType) message, arrayList);
	}

	public final void setSlot(int i) {
		ensureMutable();
		MessageType.setSlot((MessageType) message, i);
	}

	public final void setLimit(int i) {
		ensureMutable();
		MessageType.setLimit((MessageType) message, i);
	}

	public final void clearFlag() {
		ensureMutable();
		MessageType.clearFlag((MessageType) message);
	}

	public final void setName(String str) {
		ensureMutable();
		MessageType.setName((MessageType) message, str);
	}

	public final void clearName() {
		ensureMutable();
		MessageType.clearName((MessageType) message);
	}

	public final void clearValues() {
		ensureMutable();
		MessageType.clearValues((MessageType) message);
	}

	public final void clearEnabled() {
		ensureMutable();
		MessageType.clearEnabled((MessageType) message);
	}

	public final String getName() {
		return ((MessageType) message).getName();
	}

}

/*
 * Once the file descriptor root is built, fills the static descriptor and accessor-table fields of
 * AuthProtos. It stores the root, then takes message types 0 to 8 by position and pairs each with
 * its message and builder classes in a FieldAccessorTable. Each position must match the order in
 * which the messages are declared in the descriptor; otherwise a class would be bound to the wrong
 * type. Envelope2 and the other message classes read these fields for their descriptors and
 * reflection tables, so nothing that depends on them can be used before this method runs.
 */
package in.gov.valberio.authserver.protobuf;

import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.GeneratedMessage;

import org.apache.xml.b.na;

final class EnvelopeDescriptorAssigner implements
		Descriptors.FileDescriptor.InternalDescriptorAssigner {

	@Override
	public ExtensionRegistry assignDescriptors(
			Descriptors.FileDescriptor root) {
		// Stored before the lookups below, each of which goes through AuthProtos.getDescriptor().
		AuthProtos.descriptor = root;
		AuthProtos.envelope2Descriptor = AuthProtos.getDescriptor().getMessageTypes()
				.get(0);
		// The array holds one name entry per field of the message; the six entries here line up
		// with Envelope2's six fields.
		AuthProtos.envelope2AccessorTable = new GeneratedMessage.FieldAccessorTable(
				AuthProtos.envelope2Descriptor, new String[]{org.apache.xml.security.utils.p.k(""),
				na.k(""),
				org.apache.xml.security.utils.p.k(""),
				na.k(""),
				org.apache.xml.security.utils.p.k(""),
				na.k("")}, Envelope2.class, EnvelopeBuilder2.class);
		// Index 1 is bound to Envelope, the type of Envelope2's info field.
		AuthProtos.envelopeDescriptor = AuthProtos.getDescriptor().getMessageTypes()
				.get(1);
		AuthProtos.envelopeAccessorTable = new GeneratedMessage.FieldAccessorTable(
				AuthProtos.envelopeDescriptor, new String[]{org.apache.xml.security.utils.p.k(""),
				na.k(""),
				org.apache.xml.security.utils.p.k(""),
				na.k("")}, Envelope.class,
				EnvelopeBuilder.class);
		AuthProtos.headerDescriptor = AuthProtos.getDescriptor().getMessageTypes()
				.get(2);
		AuthProtos.headerAccessorTable = new GeneratedMessage.FieldAccessorTable(
				AuthProtos.headerDescriptor, new String[]{org.apache.xml.security.utils.p.k(""),
				na.k(""),
				org.apache.xml.security.utils.p.k(""),
				na.k(""),
				org.apache.xml.security.utils.p.k(""),
				na.k(""),
				org.apache.xml.security.utils.p.k(""),
				na.k(""),
				org.apache.xml.security.utils.p.k(""),
				na.k(""),
				org.apache.xml.security.utils.p.k("")}, Header.class,
				HeaderBuilder.class);
		AuthProtos.authDetailsDescriptor = AuthProtos.getDescriptor().getMessageTypes()
				.get(3);
		AuthProtos.authDetailsAccessorTable = new GeneratedMessage.FieldAccessorTable(
				AuthProtos.authDetailsDescriptor, new String[]{na.k(""),
				org.apache.xml.security.utils.p.k(""),
				na.k(""),
				org.apache.xml.security.utils.p.k(""),
				na.k(""),
				org.apache.xml.security.utils.p.k(""),
				na.k(""),
				org.apache.xml.security.utils.p.k(""),
				na.k(""),
				org.apache.xml.security.utils.p.k(""),
				na.k(""),
				org.apache.xml.security.utils.p.k(""),
				na.k("")}, AuthDetails.class,
				AuthDetailsBuilder.class);
		AuthProtos.entryDescriptor = AuthProtos.getDescriptor().getMessageTypes()
				.get(4);
		AuthProtos.entryAccessorTable = new GeneratedMessage.FieldAccessorTable(
				AuthProtos.entryDescriptor, new String[]{org.apache.xml.security.utils.p.k(""),
				na.k(""),
				org.apache.xml.security.utils.p.k(""),
				na.k(""),
				org.apache.xml.security.utils.p.k("")}, Entry.class, EntryBuilder.class);
		AuthProtos.countersDescriptor = AuthProtos.getDescriptor().getMessageTypes()
				.get(5);
		AuthProtos.countersAccessorTable = new GeneratedMessage.FieldAccessorTable(
				AuthProtos.countersDescriptor, new String[]{na.k(""),
				org.apache.xml.security.utils.p.k(""),
				na.k("")}, Counters.class,
				CountersBuilder.class);
		// Index 6 is bound to Batch, which Envelope2 checks recursively in isInitialized.
		AuthProtos.batchDescriptor = AuthProtos.getDescriptor().getMessageTypes()
				.get(6);
		AuthProtos.batchAccessorTable = new GeneratedMessage.FieldAccessorTable(
				AuthProtos.batchDescriptor, new String[]{org.apache.xml.security.utils.p.k(""),
				na.k("")}, Batch.class, BatchBuilder.class);
		AuthProtos.bioInfoDescriptor = AuthProtos.getDescriptor().getMessageTypes()
				.get(7);
		AuthProtos.bioInfoAccessorTable = new GeneratedMessage.FieldAccessorTable(
				AuthProtos.bioInfoDescriptor, new String[]{"",
				org.apache.xml.security.utils.p.k(""),
				na.k(""),
				org.apache.xml.security.utils.p.k("")}, BioInfo.class, BioInfoBuilder.class);
		// Index 8 is bound to DataValue, the type of Envelope2's detailBlock field.
		AuthProtos.dataValueDescriptor = AuthProtos.getDescriptor().getMessageTypes()
				.get(8);
		AuthProtos.dataValueAccessorTable = new GeneratedMessage.FieldAccessorTable(
				AuthProtos.dataValueDescriptor, new String[]{na.k(""),
				org.apache.xml.security.utils.p.k("")}, DataValue.class, DataValueBuilder.class);
		// Returning null tells the protobuf runtime that this file has no extensions to register.
		return null;
	}
}

package ObnoRix.Base;

import org.freepascal.rtl.TObject;

/**
 * An X.501 Name: a SEQUENCE of SETs, each holding SEQUENCE { OID, value } attributes. Every
 * attribute keeps its OID bytes, its value's tag byte and contents, and the index of the SET it
 * came from, so a loaded name saves to the same DER.
 */
public class TElRelativeDistinguishedName extends TObject
{
	byte[][] FOIDs;
	byte[] FTagIds;
	byte[][] FValues;
	int[] FGroups;

	public TElRelativeDistinguishedName()
	{
		super();
		FOIDs = new byte[0][];
		FTagIds = new byte[0];
		FValues = new byte[0][];
		FGroups = new int[0];
	}

	public void assign(TElRelativeDistinguishedName Source)
	{
		int count = Source.FOIDs.length;
		int I = 0;
		FOIDs = new byte[count][];
		FValues = new byte[count][];
		for (I = 0; I < count; I++)
		{
			FOIDs[I] = SBUtils.cloneArray(Source.FOIDs[I]);
			FValues[I] = SBUtils.cloneArray(Source.FValues[I]);
		}
		FTagIds = SBUtils.cloneArray(Source.FTagIds);
		FGroups = SBUtils.cloneArray(Source.FGroups);
	}

	/**
	 * Tag is the Name SEQUENCE itself. Returns false, keeping the previous contents, when it is
	 * not a SEQUENCE of non-empty SETs of SEQUENCE { OBJECT IDENTIFIER, value }. With
	 * IgnoreTopSequence the tag byte of Tag itself is not checked.
	 */
	public boolean loadFromTag(TElASN1ConstrainedTag Tag, boolean IgnoreTopSequence)
	{
		boolean result = false;
		int I = 0;
		int J = 0;
		int count = 0;
		TElASN1CustomTag setTag = null;
		TElASN1CustomTag attrTag = null;
		TElASN1CustomTag oidTag = null;
		TElASN1CustomTag valueTag = null;
		if (Tag == null || (!IgnoreTopSequence && Tag.getTagId() != 0x30))
			return result;
		// First pass checks the shape and counts the attributes.
		for (I = 0; I < Tag.getCount(); I++)
		{
			setTag = Tag.getField(I);
			if (!setTag.getIsConstrained() || setTag.getTagId() != 0x31 || ((TElASN1ConstrainedTag)setTag).getCount() == 0)
				return result;
			for (J = 0; J < ((TElASN1ConstrainedTag)setTag).getCount(); J++)
			{
				attrTag = ((TElASN1ConstrainedTag)setTag).getField(J);
				if (!attrTag.getIsConstrained() || attrTag.getTagId() != 0x30 || ((TElASN1ConstrainedTag)attrTag).getCount() != 2)
					return result;
				oidTag = ((TElASN1ConstrainedTag)attrTag).getField(0);
				if (oidTag.getIsConstrained() || oidTag.getTagId() != 0x06)
					return result;
				count = count + 1;
			}
		}
		byte[][] oids = new byte[count][];
		byte[] tagIds = new byte[count];
		byte[][] values = new byte[count][];
		int[] groups = new int[count];
		count = 0;
		for (I = 0; I < Tag.getCount(); I++)
		{
			setTag = Tag.getField(I);
			for (J = 0; J < ((TElASN1ConstrainedTag)setTag).getCount(); J++)
			{
				attrTag = ((TElASN1ConstrainedTag)setTag).getField(J);
				oidTag = ((TElASN1ConstrainedTag)attrTag).getField(0);
				valueTag = ((TElASN1ConstrainedTag)attrTag).getField(1);
				oids[count] = SBUtils.cloneArray(((TElASN1SimpleTag)oidTag).getContent());
				tagIds[count] = valueTag.getTagId();
				// A constructed value keeps the encoding of what it holds.
				values[count] = SBUtils.cloneArray(valueTag.encodeContent());
				groups[count] = I;
				count = count + 1;
			}
		}
		FOIDs = oids;
		FTagIds = tagIds;
		FValues = values;
		FGroups = groups;
		result = true;
		return result;
	}

	/**
	 * Makes Tag the Name SEQUENCE, replacing what it held.
	 */
	public void saveToTag(TElASN1ConstrainedTag Tag)
	{
		int I = 0;
		TElASN1ConstrainedTag setTag = null;
		TElASN1ConstrainedTag attrTag = null;
		TElASN1SimpleTag oidTag = null;
		TElASN1CustomTag valueTag = null;
		Tag.clear();
		Tag.setTagId((byte)0x30);
		for (I = 0; I < FOIDs.length; I++)
		{
			if (setTag == null || FGroups[I] != FGroups[I - 1])
			{
				setTag = (TElASN1ConstrainedTag)Tag.getField(Tag.addField(true));
				setTag.setTagId((byte)0x31);
			}
			attrTag = (TElASN1ConstrainedTag)setTag.getField(setTag.addField(true));
			attrTag.setTagId((byte)0x30);
			oidTag = (TElASN1SimpleTag)attrTag.getField(attrTag.addField(false));
			oidTag.setTagId((byte)0x06);
			oidTag.setContent(FOIDs[I]);
			if ((FTagIds[I] & 0x20) != 0)
			{
				valueTag = attrTag.getField(attrTag.addField(true));
				// The contents were read from a valid tag, so they read back.
				TElASN1ConstrainedTag.readFields((TElASN1ConstrainedTag)valueTag, FValues[I], 0, FValues[I].length);
			}
			else
			{
				valueTag = attrTag.getField(attrTag.addField(false));
				((TElASN1SimpleTag)valueTag).setContent(FValues[I]);
			}
			valueTag.setTagId(FTagIds[I]);
		}
	}

	public void Destroy()
	{
		FOIDs = new byte[0][];
		FTagIds = new byte[0];
		FValues = new byte[0][];
		FGroups = new int[0];
		super.Destroy();
	}
}

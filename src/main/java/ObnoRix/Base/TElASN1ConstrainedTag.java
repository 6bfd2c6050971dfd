package ObnoRix.Base;

/**
 * A constructed DER element (SEQUENCE, SET, ...): tag byte and the tags it holds, its fields.
 * It owns its fields and frees them.
 */
public class TElASN1ConstrainedTag extends TElASN1CustomTag
{
	ArrayList FFields;

	public TElASN1ConstrainedTag()
	{
		super();
		FTagId = (byte)0x30;
		FFields = new ArrayList();
	}

	public static TElASN1ConstrainedTag createInstance()
	{
		TElASN1ConstrainedTag result = null;
		result = new TElASN1ConstrainedTag();
		return result;
	}

	public boolean getIsConstrained()
	{
		boolean result = false;
		result = true;
		return result;
	}

	public int getCount()
	{
		int result = 0;
		result = FFields.getCount();
		return result;
	}

	/**
	 * The field at Index, or null when there is none.
	 */
	public TElASN1CustomTag getField(int Index)
	{
		TElASN1CustomTag result = null;
		if (Index >= 0 && Index < FFields.getCount())
			result = (TElASN1CustomTag)FFields.getItem(Index);
		return result;
	}

	/**
	 * Adds a new empty field, a TElASN1ConstrainedTag when Constrained, else a
	 * TElASN1SimpleTag, and returns its index.
	 */
	public int addField(boolean Constrained)
	{
		int result = 0;
		if (Constrained)
			result = FFields.add(new TElASN1ConstrainedTag());
		else
			result = FFields.add(new TElASN1SimpleTag());
		return result;
	}

	/**
	 * Frees and removes every field.
	 */
	public void clear()
	{
		int I = 0;
		for (I = 0; I < FFields.getCount(); I++)
			((TElASN1CustomTag)FFields.getItem(I)).Free();
		FFields.clear();
	}

	/**
	 * Replaces the fields with the DER elements in Buffer, read one after the other; the tag's
	 * own tag byte is kept. Returns false, with no fields left, when Buffer is empty or is not a
	 * run of whole DER elements (indefinite or non-minimal lengths, multi-byte tag numbers,
	 * lengths past the end, bytes left over).
	 */
	public boolean loadFromBuffer(byte[] Buffer)
	{
		boolean result = false;
		int len = (Buffer != null ? Buffer.length : 0);
		clear();
		result = (len > 0) && readFields(this, Buffer, 0, len);
		if (!result)
			clear();
		return result;
	}

	/**
	 * Reads the DER elements in Buffer[Start, End) as fields of Owner, constructed elements
	 * (tag bit 0x20) recursively.
	 */
	static boolean readFields(TElASN1ConstrainedTag Owner, byte[] Buffer, int Start, int End)
	{
		int index = Start;
		byte tagId = 0;
		int lenByte = 0;
		int lenSize = 0;
		long len = 0;
		int I = 0;
		while (index < End)
		{
			if (End - index < 2)
				return false;
			tagId = Buffer[index];
			if ((tagId & 0x1f) == 0x1f)
				return false;
			lenByte = Buffer[index + 1] & 0xff;
			index = index + 2;
			if (lenByte < 0x80)
				len = lenByte;
			else
			{
				// 0x80 alone is the indefinite form, which DER does not allow.
				lenSize = lenByte & 0x7f;
				if (lenSize == 0 || lenSize > 4 || End - index < lenSize || Buffer[index] == 0)
					return false;
				len = 0;
				for (I = 0; I < lenSize; I++)
					len = (len << 8) | (Buffer[index + I] & 0xff);
				if (len < 0x80)
					return false;
				index = index + lenSize;
			}
			if (len > End - index)
				return false;
			if ((tagId & 0x20) != 0)
			{
				TElASN1ConstrainedTag field = new TElASN1ConstrainedTag();
				field.FTagId = tagId;
				Owner.FFields.add(field);
				if (!readFields(field, Buffer, index, index + (int)len))
					return false;
			}
			else
			{
				TElASN1SimpleTag field = new TElASN1SimpleTag();
				field.FTagId = tagId;
				field.FContent = SBUtils.cloneArray(Buffer, index, (int)len);
				Owner.FFields.add(field);
			}
			index = index + (int)len;
		}
		return true;
	}

	byte[] encodeContent()
	{
		byte[] result = new byte[0];
		byte[][] parts = new byte[FFields.getCount()][];
		int total = 0;
		int offset = 0;
		int I = 0;
		for (I = 0; I < parts.length; I++)
		{
			parts[I] = ((TElASN1CustomTag)FFields.getItem(I)).encode();
			total = total + parts[I].length;
		}
		result = new byte[total];
		for (I = 0; I < parts.length; I++)
		{
			SBUtils.sbMove(parts[I], 0, result, offset, parts[I].length);
			offset = offset + parts[I].length;
		}
		return result;
	}

	public void Destroy()
	{
		clear();
		super.Destroy();
	}
}

/*
 * Writes a parcel as a run of fields, each led by an 8-byte [size, id] header, and can scan those
 * headers to find a field. writeFieldHeader records where each header starts in offsets and
 * back-patches the size of the field before it when the next header begins, so fields must be
 * written one after another. hasField moves position from start toward end using the stored sizes
 * and keeps the last id it read in currentValue. Sub-writers share the parent's parcel and three
 * stacks but keep their own bounds, offsets and scan state.
 */
package app.parcel;

import android.os.Parcel;
import android.util.SparseIntArray;

import app.collection.ParcelFieldStack;

public final class ParcelWriter extends ParcelBase {
   public final Parcel parcel;
   public final String prefix;
   public final SparseIntArray offsets;
   public int position;
   public int currentField;
   public int currentValue;
   public final int start;
   public final int end;

   public ParcelWriter(Parcel parcel) {
      // Starts at the parcel's current position, is bounded by its total data size and has no
      // prefix, since it is the outermost writer.
      this(parcel, parcel.dataPosition(), parcel.dataSize(), "", new ParcelFieldStack(), new ParcelFieldStack(), new ParcelFieldStack());
   }

   public ParcelWriter(Parcel parcel, int start, int end, String prefix, ParcelFieldStack extras, ParcelFieldStack fields, ParcelFieldStack values) {
      super(extras, fields, values);
      this.offsets = new SparseIntArray();
      this.currentField = -1;
      this.currentValue = -1;
      this.parcel = parcel;
      this.start = start;
      this.end = end;
      this.position = start;
      this.prefix = prefix;
   }

   @Override
   public final ParcelWriter createSubWriter() {
      int dataPosition = parcel.dataPosition();
      int subEnd;
      // A writer that has not scanned forward passes on its own end; one that has bounds the child
      // at the point it reached.
      if (this.position == this.start) {
         subEnd = this.end;
      } else {
         subEnd = this.position;
      }

      // Each nesting level adds two spaces to the prefix.
      String subPrefix = this.prefix + "  ";
      return new ParcelWriter(parcel, dataPosition, subEnd, subPrefix, this.extras, this.fields, this.values);
   }

   // Back-patches the size of the previous field, then writes a [size, id] header for the new one.
   @Override
   public final void writeFieldHeader(int fieldId) {
      int previousField = this.currentField;
      if(previousField >= 0) {
         int headerPosition = offsets.get(previousField);
         int dataPosition = parcel.dataPosition();
         parcel.setDataPosition(headerPosition);
         // The size counts from the header start, so it includes the 8 header bytes: a header at
         // 100 and a next header at 120 give 20, which is 8 of header and 12 of data.
         parcel.writeInt(dataPosition - headerPosition);
         parcel.setDataPosition(dataPosition);
      }

      this.currentField = fieldId;
      offsets.put(fieldId, parcel.dataPosition());
      // Placeholder size, overwritten only when the next header is written, so the latest field
      // reads 0 until then.
      parcel.writeInt(0);
      parcel.writeInt(fieldId);
   }

   // Walks the [size, id] headers forward until the requested field id is reached or passed.
   @Override
   public final boolean hasField(int fieldId) {
      while(true) {
         if(this.position >= this.end) {
            return this.currentValue == fieldId;
         }

         if(this.currentValue == fieldId) {
            return true;
         }

         // Scanning stops once the current id's decimal text sorts after the requested id's; for
         // example, current 3 and requested 5 keep the scan going.
         if(String.valueOf(this.currentValue).compareTo(String.valueOf(fieldId)) > 0) {
            break;
         }

         parcel.setDataPosition(this.position);
         int size = parcel.readInt();
         this.currentValue = parcel.readInt();
         // The size includes the header, so this lands on the next header.
         this.position += size;
      }

      return false;
   }
}

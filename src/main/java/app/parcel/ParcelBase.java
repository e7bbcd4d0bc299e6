package app.parcel;

import app.collection.ParcelFieldStack;

/**
 * A field writer over a parcel. Sub-writers share the three stacks of their parent.
 */
public abstract class ParcelBase {
   public final ParcelFieldStack extras;
   public final ParcelFieldStack fields;
   public final ParcelFieldStack values;

   public ParcelBase(ParcelFieldStack extras, ParcelFieldStack fields, ParcelFieldStack values) {
      this.extras = extras;
      this.fields = fields;
      this.values = values;
   }

   public abstract ParcelBase createSubWriter();

   public abstract void writeFieldHeader(int fieldId);

   public abstract boolean hasField(int fieldId);
}

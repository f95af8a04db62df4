/*
 * Holds DisplayState, a value that selects which list of articles is shown. It carries a numeric
 * classType, subscription and group ids, a displayType that defaults to unread, and an update
 * time. It can be passed through a Parcel or serialized. It is compared and hashed by classType
 * plus whichever ids matter for that classType, never by updateTime. NewsSummary.getDisplayTime
 * reads classType and displayType from it to pick a timestamp.
 */
package com.hl.matrix.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class UIDefine {

    public static class DisplayState implements Parcelable, Serializable {
        public static final Creator<DisplayState> CREATOR = new DisplayStateCreator();

        public int classType = 0;
        public String subscribeID = "";
        public String groupID = "";
        public String displayType = "unread";
        public long updateTime = 0L;

        public DisplayState() {

        }

        /**
         * Reads fields in the same order writeToParcel writes them.
         */
        protected DisplayState(Parcel in) {
            classType = in.readInt();
            subscribeID = in.readString();
            groupID = in.readString();
            displayType = in.readString();
            updateTime = in.readLong();
        }

        /**
         * Copies all five fields into a new object; the strings are shared, which is harmless
         * because Java strings cannot change.
         */
        public DisplayState(DisplayState copy) {
            this.classType = copy.classType;
            this.displayType = copy.displayType;
            this.groupID = copy.groupID;
            this.subscribeID = copy.subscribeID;
            this.updateTime = copy.updateTime;
        }

        /**
         * Each classType compares a different set of fields: 0 and 1 compare displayType, 2 adds
         * groupID, and 3 adds subscribeID. 4 and 6 need only the same classType, and 5 compares
         * groupID. For example, two states with classType 5 and groupID g1 are equal even when
         * their displayTypes differ. A mismatch falls through to Object.equals, which is true only
         * for the same instance.
         */
        @Override
        public boolean equals(Object o) {
            DisplayState other = (DisplayState) o;
            switch (classType) {
                case 0:
                    if (other.classType == 0 &&
                            other.displayType.equals(this.displayType)) {
                        return true;
                    }
                    break;
                case 1:
                    if (other.classType == 1 &&
                            other.displayType.equals(this.displayType)) {
                        return true;
                    }
                    break;
                case 2:
                    if (other.classType == 2 &&
                            other.groupID.equals(this.groupID) &&
                            other.displayType.equals(this.displayType)) {
                        return true;
                    }
                    break;
                case 3:
                    if (other.classType == 3 &&
                            other.subscribeID.equals(this.subscribeID) &&
                            other.displayType.equals(this.displayType)) {
                        return true;
                    }
                    break;
                case 4:
                    if (other.classType == 4) {
                        return true;
                    }
                    break;
                case 5: {
                    if (other.classType == 5 &&
                            other.groupID.equals(this.groupID)) {
                        return true;
                    }
                    break;
                }
                case 6: {
                    if (other.classType == 6) {
                        return true;
                    }
                    break;
                }
            }
            // Reached for mismatches and for classType values outside 0 to 6, where only identity
            // counts.
            return super.equals(o);
        }

        /**
         * Combines classType with the fields that equals compares for that type, using the usual
         * multiplier of 31. updateTime is left out, as it is in equals.
         */
        @Override
        public int hashCode() {
            int result = classType;
            switch (classType) {
                case 0:
                case 1:
                    result = 31 * result + displayType.hashCode();
                    break;
                case 2:
                    result = 31 * result + groupID.hashCode();
                    result = 31 * result + displayType.hashCode();
                    break;
                case 3:
                    result = 31 * result + subscribeID.hashCode();
                    result = 31 * result + displayType.hashCode();
                    break;
                case 4:
                case 6:
                    break;
                case 5:
                    result = 31 * result + groupID.hashCode();
                    break;
                // Used for classType values outside 0 to 6, where equals holds only for the same
                // instance, so any hash stays consistent with it.
                default:
                    result = 31 * result + subscribeID.hashCode();
                    result = 31 * result + groupID.hashCode();
                    result = 31 * result + displayType.hashCode();
                    break;
            }
            return result;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes classType first and updateTime last, matching the read order in the Parcel
         * constructor.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(classType);
            dest.writeString(subscribeID);
            dest.writeString(groupID);
            dest.writeString(displayType);
            dest.writeLong(updateTime);
        }
    }
}

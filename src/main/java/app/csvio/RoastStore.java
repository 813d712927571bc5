package app.csvio;

import java.util.ArrayList;

public class RoastStore {
    public static ArrayList<Roast> roasts = new ArrayList<>();

    /**
     * @param id specifies which roast to be found
     * @returns found roast. Or null for not found
     */
    public static Roast findById(String id) {
        for (int i = 0; i < roasts.size(); i++) {
            String roastId = roasts.get(i).id;
            if (id.equals(roastId)) {
                return roasts.get(i);
            }
        }
        return null;
    }

    /**
     * @returns the next free Id value for a new object
     */
    public static String nextId() {
        // Example: ids "1", "4", "2" give "5", and an empty list gives "1". Every stored id must
        // parse as an int.
        int largestRoastId = 0;
        for (int i = 0; i < roasts.size(); i++) {
            int roastId = Integer.parseInt(roasts.get(i).id);
            if (roastId > largestRoastId) {
                largestRoastId = roastId;
            }
        }

        largestRoastId += 1;
        return String.valueOf(largestRoastId);
    }

    /**
     * @param roast updated roast that replaces the list entry with the same id
     */
    public static void replace(Roast roast) {
        // Every entry with a matching id is replaced. If none match, the list is unchanged and the
        // roast is not added.
        for (int i = 0; i < roasts.size(); i++) {
            if (roast.id.equals(roasts.get(i).id)) {
                roasts.set(i, roast);
            }
        }
    }
}

/*
 * Holds one roast record, with every value kept as a string and a direct reference to its Bean.
 * Instances sort by numeric id. The first constructor takes the next free id from RoastStore's
 * current list, and the second keeps an id it is given, as when rows are imported from CSV.
 */
package app.csvio;

public class Roast implements Comparable {
    public String id;
    public Bean bean;
    public String name;
    public String date;
    public String greenBeanWeight;
    public String temp;
    public String roastedBeanWeight;
    public String firstCrackStart;
    public String secondCrackStart;
    public String totalTime;
    public String comments;
    public String rating;
    public String review;
    public String beanCount;
    public String firstCrackEnd;
    public String secondCrackEnd;

    @Override
    public int compareTo(Object o) {
        int myId = Integer.parseInt(this.id);
        int otherId = Integer.parseInt(((Roast) o).id);

        return Integer.compare(myId, otherId);
    }

    public Roast(Bean bean, String name, String date, String greenBeanWeight,
                 String temperature, String roastedBeanWeight, String firstCrackStart,
                 String secondCrackStart, String time, String comment, String rating,
                 String review, String numberOfBeans, String fCE, String sCE) {

        // nextId returns one more than the largest id in RoastStore.roasts; for example, ids 3 and
        // 7 give "8", and an empty list gives "1".
        this.id = RoastStore.nextId();
        this.bean = bean;
        this.name = name;
        this.date = date;
        this.greenBeanWeight = greenBeanWeight;
        this.temp = temperature;
        this.roastedBeanWeight = roastedBeanWeight;
        this.firstCrackStart = firstCrackStart;
        this.secondCrackStart = secondCrackStart;
        this.totalTime = time;
        this.comments = comment;
        this.rating = rating;
        this.review = review;
        this.beanCount = numberOfBeans;
        this.firstCrackEnd = fCE;
        this.secondCrackEnd = sCE;
    }

    public Roast(String id, Bean bean, String name, String date, String greenBeanWeight,
                 String temperature, String roastedBeanWeight, String firstCrackStart,
                 String secondCrackStart, String time, String comment, String rating,
                 String review, String numberOfBeans, String fCE, String sCE) {

        // The caller supplies the id, and RoastStore is not consulted, unlike in the first
        // constructor.
        this.id = id;
        this.bean = bean;
        this.name = name;
        this.date = date;
        this.greenBeanWeight = greenBeanWeight;
        this.temp = temperature;
        this.roastedBeanWeight = roastedBeanWeight;
        this.firstCrackStart = firstCrackStart;
        this.secondCrackStart = secondCrackStart;
        this.totalTime = time;
        this.comments = comment;
        this.rating = rating;
        this.review = review;
        this.beanCount = numberOfBeans;
        this.firstCrackEnd = fCE;
        this.secondCrackEnd = sCE;
    }
}

package au.com.veltelor.android.babyphone.contacts;

/**
 * A stored person, known by the id of its people row.
 */
public class Person {

    private final Integer id;

    public Person(Integer id) {
        this.id = id;
    }

    public Integer getId() {
        return id;
    }
}

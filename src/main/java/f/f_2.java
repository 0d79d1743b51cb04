/*
 * A ClassCastException subclass that only passes its message to the parent class.
 */
package f;

public class f_2 extends ClassCastException {
    public f_2(String message){
        super(message);
    }
}

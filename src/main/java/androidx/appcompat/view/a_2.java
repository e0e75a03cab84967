package androidx.appcompat.view;

public class a_2 {

    public static String a(String first, String second) {
        return first + second;
    }
}

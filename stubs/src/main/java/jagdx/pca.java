// Direct3D 9 binding stand-in: the error a failed device creation throws.
package jagdx;

public class pca extends RuntimeException {
    private static final long serialVersionUID = 1L;
}

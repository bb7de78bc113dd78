/*
 * Background task whose work step does nothing and returns null.
 */
package pe.com.renlerel.async;

public class AsyncGuardarDescargaMaestro extends CoroutinesAsyncTask {
    @Override
    protected Object doInBackground(Object[] os) {
        return null;
    }
}

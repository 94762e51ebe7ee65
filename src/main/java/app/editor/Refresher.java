/*
 * Runnable that calls update on its Updater each time it runs.
 */
package app.editor;

class Refresher implements Runnable
{
    private final Updater updater;

    Refresher(Updater updater)
    {
        this.updater = updater;
    }

    public void run()
    {
        updater.update();
    }
}

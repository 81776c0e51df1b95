/*
 * A value object describing one download at one moment: an id, one of four state codes, and either
 * a percent progress or a saved file path. The download worker posts instances on the default
 * EventBus.
 */
package app.download.work;

public class DownloadEvent {
    public int state;
    public int progress;
    public long id;
    public String path;
    /**
     * These are the codes stored in state. The progress constructors leave path null, and the path
     * constructor leaves progress at zero.
     */
    public static final int START_DOWNLOAD=0;
    public static final int DOWNLOAD_PROGRESS=1;
    public static final int COMPLETED=2;
    public static final int FAIL=3;

    public DownloadEvent(long id,int state,int progress,long pointer){
        this.id=id;
        this.state=state;
        this.progress=progress;
    }

    public DownloadEvent(long id,int state,String path){
        this.id=id;
        this.state=state;
        this.path=path;
    }

    public DownloadEvent(long id,int state,int progress,int fileLength){
        this.id=id;
        this.state=state;
        this.progress=progress;
    }

    public DownloadEvent(long id,int state,int progress,String fail){
        this.id=id;
        this.state=state;
    }

    public int getState() {
        return state;
    }

    public int getProgress() {
        return progress;
    }

    public long getId() {
        return id;
    }

    public String getPath() {
        return path;
    }
}

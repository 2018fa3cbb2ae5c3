/*
 * Plain serializable record of five strings that travels between activities as an Intent extra. A
 * null id_video makes DetailActivity hide its video button, and only id_video itself is passed on
 * to VideoActivity.
 */
package admin.office2016.Model;

import java.io.Serializable;

/**
 * A playlist row: a unit header (id "HEADER") or a lesson.
 */
public class ItemChannel implements Serializable {
    private String id;
    private String name;
    private String des;
    /**
     * DetailActivity loads this as text/html in UTF-8 with no base URL.
     */
    private String html;
    private String id_video;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public String getHtml() {
        return html;
    }

    public void setHtml(String html) {
        this.html = html;
    }

    public String getId_video() {
        return id_video;
    }

    public void setId_video(String id_video) {
        this.id_video = id_video;
    }
}

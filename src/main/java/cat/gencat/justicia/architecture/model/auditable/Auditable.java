/*
 * JPA mapped superclass that adds creation and modification audit columns to the entities that
 * extend it. The JPA lifecycle callbacks stamp the current time as a Timestamp: DATA_ALTA on first
 * persist and DATA_MDF on each update. The two user columns are never filled here, so callers must
 * set them.
 */
package cat.gencat.justicia.architecture.model.auditable;

import java.sql.Timestamp;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.MappedSuperclass;
import javax.persistence.PrePersist;
import javax.persistence.PreUpdate;

/**
 * Objeto de entidad con campos de auditoria en la base de datos.
 * 
 */
@MappedSuperclass
public abstract class Auditable {

    private String usuariAlta;
    private Date dataAlta;

    private String usuariMod;
    private Date dataMod;

    /**
     * Written only in the INSERT and never in an UPDATE, so later changes to the creator fields
     * are not stored.
     */
    @Column(name = "USUARI_ALTA", insertable = true, updatable = false)
    public String getUsuariAlta() {
        return usuariAlta;
    }

    public void setUsuariAlta(final String usuariAlta) {
        this.usuariAlta = usuariAlta;
    }

    @Column(name = "DATA_ALTA", insertable = true, updatable = false)
    public Date getDataAlta() {
        return dataAlta;
    }

    public void setDataAlta(final Date dataAlta) {
        this.dataAlta = dataAlta;
    }

    /**
     * Left out of the INSERT, so a new row has no modifier until its first update.
     */
    @Column(name = "USUARI_MDF", insertable = false, updatable = true)
    public String getUsuariMdf() {
        return usuariMod;
    }

    public void setUsuariMdf(final String usuariMod) {
        this.usuariMod = usuariMod;
    }

    @Column(name = "DATA_MDF", insertable = false, updatable = true)
    public Date getDataMdf() {
        return dataMod;
    }

    public void setDataMdf(final Date dataMod) {
        this.dataMod = dataMod;
    }

    @PrePersist
    void onCreate() {
        // Runs before the first persist and overwrites any creation date the caller set.
        this.setDataAlta(new Timestamp(new Date().getTime()));
    }

    @PreUpdate
    void onUpdate() {
        // Runs before each update is flushed and overwrites any modification date set by hand.
        this.setDataMdf(new Timestamp(new Date().getTime()));
    }
}

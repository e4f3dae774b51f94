/*
 * Handler data for a workflow node: a list of ParticipantItem source entries, person strings, a
 * PersonRelation, an OrgRelation and app roles, each exposed as a data-entity property. Every
 * field starts empty rather than null. Equality and hashing depend only on sourceData and ignore
 * the order of its entries. The other four fields appear only in toString.
 */
package kd.bos.nocode.ext.metadata.wf.info;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kd.bos.dataentity.entity.CollectionPropertyAttribute;
import kd.bos.dataentity.entity.ComplexPropertyAttribute;
import kd.bos.dataentity.entity.SimplePropertyAttribute;

import org.apache.commons.compress.utils.Lists;

/**
 * @ClassName ParticipantInfo
 * @Description 流程节点的处理人数据包
 */
public class ParticipantInfo implements Serializable {

    private List<ParticipantItem> sourceData = Lists.newArrayList();
    private String[] person = new String[] {};
    private PersonRelation personRelation = new PersonRelation();
    private OrgRelation orgRelation = new OrgRelation();
    private String[] appRole = new String[] {};

    @CollectionPropertyAttribute(name = "sourceData", collectionItemPropertyType = ParticipantItem.class)
    public List<ParticipantItem> getSourceData() {
        return this.sourceData;
    }

    public void setSourceData(List<ParticipantItem> sourceData) {
        this.sourceData = sourceData;
    }

    @SimplePropertyAttribute(name = "person")
    public String[] getPerson() {
        return this.person;
    }

    public void setPerson(String[] person) {
        this.person = person;
    }

    @ComplexPropertyAttribute(name = "personRelation")
    public PersonRelation getPersonRelation() {
        return this.personRelation;
    }

    public void setPersonRelation(PersonRelation personRelation) {
        this.personRelation = personRelation;
    }

    @ComplexPropertyAttribute(name = "orgRelation")
    public OrgRelation getOrgRelation() {
        return this.orgRelation;
    }

    public void setOrgRelation(OrgRelation orgRelation) {
        this.orgRelation = orgRelation;
    }

    @SimplePropertyAttribute(name = "appRole")
    public String[] getAppRole() {
        return this.appRole;
    }

    public void setAppRole(String[] appRole) {
        this.appRole = appRole;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        ParticipantInfo that = (ParticipantInfo)o;
        // Sorts copies, so the stored list order is left unchanged. sort(null) uses natural
        // ordering, so when a list has two or more items, ParticipantItem must be Comparable or a
        // ClassCastException is thrown.
        List<ParticipantItem> sourceDataCopy = new ArrayList<>(sourceData);
        List<ParticipantItem> thatSourceDataCopy = new ArrayList<>(that.sourceData);
        sourceDataCopy.sort(null);
        thatSourceDataCopy.sort(null);
        // Because both lists are sorted first, [a,b] equals [b,a], but duplicates still count, so
        // [a,a,b] differs from [a,b]. A null sourceData makes the copy constructor throw.
        return sourceDataCopy.equals(thatSourceDataCopy);
    }

    @Override
    public int hashCode() {
        // Hashes a sorted copy so that lists equal under equals give the same hash whatever their
        // stored order.
        List<ParticipantItem> sourceDataCopy = new ArrayList<>(sourceData);
        sourceDataCopy.sort(null);
        return sourceDataCopy.hashCode();
    }

    @Override
    public String toString() {
        return "ParticipantInfo{" + "sourceData=" + sourceData + ", person=" + Arrays.toString(person)
            + ", personRelation=" + personRelation + ", orgRelation=" + orgRelation + ", appRole="
            + Arrays.toString(appRole) + '}';
    }
}

/*
 * Plain mutable holder for one repair record, made of private fields that each have one getter
 * returning the stored value and one setter overwriting it. No method validates, converts or reads
 * another field, so there is no shared logic and no required call order; callers fill the record
 * field by field and read the values back.
 */
package com.bridanix.serveu.bean;

/**
 * Only the implicit no-argument constructor exists, so a fresh instance has every String field
 * null and every int field 0 until its setter runs.
 */
public class RepairBean {

    /**
     * The identifier is stored as a String, so comparing two records' ids needs equals rather than
     * ==.
     */
    private String id;
    private String repairLocation;
    private String department;
    /**
     * sponsor, sponsorTel and sponsorId are independent fields; setting one leaves the others
     * unchanged, so a caller replacing the sponsor must set each one it relies on.
     */
    private String sponsor;
    private String sponsorTel;
    private String repairCategory;
    private String hotelId;
    private String hotelName;
    private String hotelLocation;
    private String repairer;

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getSponsor() {
        return sponsor;
    }

    public void setSponsor(String sponsor) {
        this.sponsor = sponsor;
    }

    public String getSponsorTel() {
        return sponsorTel;
    }

    public void setSponsorTel(String sponsorTel) {
        this.sponsorTel = sponsorTel;
    }

    /**
     * charge is kept as a String, so any arithmetic on it requires parsing by the caller; null or
     * non-numeric text is stored and returned as is.
     */
    public String getCharge() {
        return charge;
    }

    public void setCharge(String charge) {
        this.charge = charge;
    }

    /**
     * orderLimit is a primitive int, so a record whose setter was never called reports 0 instead
     * of a missing value.
     */
    public int getOrderLimit() {
        return orderLimit;
    }

    public void setOrderLimit(int orderLimit) {
        this.orderLimit = orderLimit;
    }

    /**
     * Several fields are declared after the accessors that use them, such as charge and orderLimit
     * above; Java resolves fields across the whole class body, so their position has no effect.
     */
    private String repairerId;
    private String firstRepairer;
    private String clerkOrderingTime;
    private String startRepairTime;
    private String createTime;
    private String finishTime;
    private String signTime;
    private String chargeDescribe;
    private String probDescribe;
    private String gradeContent;
    private String charge;
    private String verifier;
    private String verifierId;
    private String changedPerson;
    private String maintainingUnit;
    /**
     * audio, img and video are separate from audioUrl, imgUrl and videoUrl; no method derives one
     * member of a pair from the other, so each must be set on its own.
     */
    private String audio;
    private String img;
    private String video;
    private String audioUrl;
    private String videoUrl;
    private String imgUrl;
    /**
     * The int codes from here down are stored exactly as given: no range or meaning is enforced,
     * and 0 is both the default and a value a setter may write.
     */
    private int orderStatus;
    private int msgStatus;
    private int transfNum;
    private int changeStatus;
    private int moveStatus;
    private int orderLimit;
    private int allocationWay;
    private int roomStatus;
    private int repairType;
    private int emergencyLevel;

    public String getSponsorId() {
        return sponsorId;
    }

    public void setSponsorId(String sponsorId) {
        this.sponsorId = sponsorId;
    }

    private String sponsorId;

    public String getHotelId() {
        return hotelId;
    }

    public void setHotelId(String hotelId) {
        this.hotelId = hotelId;
    }

    public String getHotelName() {
        return hotelName;
    }

    public void setHotelName(String hotelName) {
        this.hotelName = hotelName;
    }

    public String getHotelLocation() {
        return hotelLocation;
    }

    public void setHotelLocation(String hotelLocation) {
        this.hotelLocation = hotelLocation;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getChargeDescribe() {
        return chargeDescribe;
    }

    public void setChargeDescribe(String chargeDescribe) {
        this.chargeDescribe = chargeDescribe;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    /**
     * Overwrites without looking at the previous status, so any change between codes, including a
     * return to an earlier one, is accepted.
     */
    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    /**
     * verifierId and verifier, like repairerId and repairer, are separate strings; nothing keeps a
     * name in step with its id.
     */
    public String getVerifierId() {
        return verifierId;
    }

    public void setVerifierId(String verifierId) {
        this.verifierId = verifierId;
    }

    public String getVerifier() {
        return verifier;
    }

    public void setVerifier(String verifier) {
        this.verifier = verifier;
    }

    public int getChangeStatus() {
        return changeStatus;
    }

    public void setChangeStatus(int changeStatus) {
        this.changeStatus = changeStatus;
    }

    private String moveTime;

    /**
     * moveTime, like every time field here, is a String, so parsing or ordering timestamps is left
     * to the caller.
     */
    public String getMoveTime() {
        return moveTime;
    }

    public void setMoveTime(String moveTime) {
        this.moveTime = moveTime;
    }

    public String getChangedPerson() {
        return changedPerson;
    }

    public void setChangedPerson(String changedPerson) {
        this.changedPerson = changedPerson;
    }

    public int getMoveStatus() {
        return moveStatus;
    }

    public void setMoveStatus(int moveStatus) {
        this.moveStatus = moveStatus;
    }

    public int getAllocationWay() {
        return allocationWay;
    }

    public void setAllocationWay(int allocationWay) {
        this.allocationWay = allocationWay;
    }

    public String getRepairerId() {
        return repairerId;
    }

    public void setRepairerId(String repairerId) {
        this.repairerId = repairerId;
    }

    /**
     * firstRepairer is independent of repairer: setRepairer only assigns its own field, so keeping
     * the first assignee after a reassignment requires calling setFirstRepairer explicitly.
     */
    public String getFirstRepairer() {
        return firstRepairer;
    }

    public void setFirstRepairer(String firstRepairer) {
        this.firstRepairer = firstRepairer;
    }

    public String getRepairer() {
        return repairer;
    }

    public void setRepairer(String repairer) {
        this.repairer = repairer;
    }

    public String getClerkOrderingTime() {
        return clerkOrderingTime;
    }

    public void setClerkOrderingTime(String clerkOrderingTime) {
        this.clerkOrderingTime = clerkOrderingTime;
    }

    public String getStartRepairTime() {
        return startRepairTime;
    }

    public void setStartRepairTime(String startRepairTime) {
        this.startRepairTime = startRepairTime;
    }

    public int getTransfNum() {
        return transfNum;
    }

    /**
     * Nothing here increments transfNum; changing it means reading the value and setting a new
     * one, and with no synchronization that read-then-write is not atomic across threads.
     */
    public void setTransfNum(int transfNum) {
        this.transfNum = transfNum;
    }

    private String transfer;

    /**
     * transfer is a String separate from the int transfNum, and this class does not keep the two
     * in step.
     */
    public String getTransfer() {
        return transfer;
    }

    public void setTransfer(String transfer) {
        this.transfer = transfer;
    }

    public String getFinishTime() {
        return finishTime;
    }

    public void setFinishTime(String finishTime) {
        this.finishTime = finishTime;
    }

    public String getSignTime() {
        return signTime;
    }

    public void setSignTime(String signTime) {
        this.signTime = signTime;
    }

    /**
     * conditionGrade and timeGrade are primitive ints declared further down, so a record never
     * graded reads 0 from both getters.
     */
    public int getConditionGrade() {
        return conditionGrade;
    }

    public void setConditionGrade(int conditionGrade) {
        this.conditionGrade = conditionGrade;
    }

    public int getTimeGrade() {
        return timeGrade;
    }

    public void setTimeGrade(int timeGrade) {
        this.timeGrade = timeGrade;
    }

    public String getGradeContent() {
        return gradeContent;
    }

    public void setGradeContent(String gradeContent) {
        this.gradeContent = gradeContent;
    }
    private String repairerHostId;
    private int conditionGrade;
    private int timeGrade;

    /**
     * repairerHostId is stored apart from repairerId; nothing here links the two values.
     */
    public String getRepairerHostId() {
        return repairerHostId;
    }

    public void setRepairerHostId(String repairerHostId) {
        this.repairerHostId = repairerHostId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRepairLocation() {
        return repairLocation;
    }

    public void setRepairLocation(String repairLocation) {
        this.repairLocation = repairLocation;
    }

    public String getRepairCategory() {
        return repairCategory;
    }

    public void setRepairCategory(String repairCategory) {
        this.repairCategory = repairCategory;
    }

    public String getProbDescribe() {
        return probDescribe;
    }

    public void setProbDescribe(String probDescribe) {
        this.probDescribe = probDescribe;
    }

    public int getRoomStatus() {
        return roomStatus;
    }

    public void setRoomStatus(int roomStatus) {
        this.roomStatus = roomStatus;
    }

    public int getRepairType() {
        return repairType;
    }

    public void setRepairType(int repairType) {
        this.repairType = repairType;
    }

    public int getEmergencyLevel() {
        return emergencyLevel;
    }

    public void setEmergencyLevel(int emergencyLevel) {
        this.emergencyLevel = emergencyLevel;
    }

    public String getMaintainingUnit() {
        return maintainingUnit;
    }

    public void setMaintainingUnit(String maintainingUnit) {
        this.maintainingUnit = maintainingUnit;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getAudio() {
        return audio;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }

    /**
     * msgStatus and orderStatus are set separately; updating one never touches the other.
     */
    public int getMsgStatus() {
        return msgStatus;
    }

    public void setMsgStatus(int msgStatus) {
        this.msgStatus = msgStatus;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    /**
     * Like every getter here, getVideoUrl has no side effects, so reading fields in any order
     * returns the same values.
     */
    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

}

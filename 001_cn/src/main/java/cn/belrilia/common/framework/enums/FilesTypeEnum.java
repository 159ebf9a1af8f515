/*
 * Describes the archive documents that can be generated. Each constant holds a display name, a
 * numeric type from 1 to 8, a template name, a target filename pattern and its list of section
 * folders. Callers find a constant by type with either static finder and then read its template
 * and naming details.
 */
package cn.belrilia.common.framework.enums;

import java.util.Arrays;
import java.util.Objects;

public enum FilesTypeEnum {
    /**
     * Each target filename pattern holds one %s slot for caller-supplied text, and the training
     * summary folder label in xcpx has its own %s slot.
     */
    sts("三同时档案", (byte) 1, "sts", "建设项目“三同时”档案(%s).doc",
            new String[]{
                    "2 建设项目批准文件",
                    "3 职业病危害预评价委托书与预评价报告",
                    "4 建设项目职业病防护设施设计专篇",
                    "5 职业病危害控制效果评价委托书与控制效果评价报告",
                    "6 建设单位对职业病危害预评价报告、职业病防护设施设计专篇、职业病防护设施控制效果评价报告的评审意见",
                    "9全套竣工图纸、验收报告、竣工总结",
                    "10 工程改建、扩建及维修、使用中变更的图纸及有关材料"
            }),
    zwgl("职业卫生管理档案", (byte) 2, "zwgl", "职业卫生管理档案(%s).doc", new String[]{
            "2 职业病防治领导机构及职业卫生管理机构成立文件",
            "5 职业病危害项目申报表及回执",
            "10 警示标识与职业病危害告知"
    }),
    xcpx("职业卫生宣传培训档案", (byte) 3, "xcpx", "职业卫生宣传培训档案(%s).doc", new String[]{
            "2 用人单位负责人、职业卫生管理人员职业卫生培训证明",
            "3 劳动者职业卫生宣传培训列表",
            "4 年度职业卫生培训工作总结(%s年度)"
    }),
    /**
     * Folder labels start with a number, but the number is not unique: three labels here start
     * with 3, so only the full string tells them apart.
     */
    harmFactorCheck("职业病危害因素监测与检测评价档案", (byte) 4, "harmFactorCheck", "职业病危害因素监测与检测评价档案(%s).doc", new String[]{
            "1 生产工艺流程",
            "2 职业病危害因素检测点分布示意图",
            "3 可能产生职业病危害设备、材料和化学品一览表/可能产生职业病危害产品、副产品一览表",
            "3 可能产生职业病危害设备、材料和化学品一览表/可能产生职业病危害原辅物料一览表",
            "3 可能产生职业病危害设备、材料和化学品一览表/可能产生职业病危害中间产品一览表",
            "6 职业卫生技术服务机构资质证书",
            "8 职业病危害检测与评价报告书",
            "9 职业病危害因素检测与评价结果报告"
    }),
    companyPhc("用人单位职业健康监护管理档案", (byte) 5, "companyPhc", "用人单位职业健康监护管理档案(%s).doc", new String[]{
            "1 职业健康检查机构资质证书",
            "4 职业病患者、疑似职业病患者一览表",
            "5 职业病和疑似职业病人的报告",
            "6 职业病危害事故报告和处理记录"
    }),
    phc("劳动者个人职业健康监护档案", (byte) 6, "phc", "劳动者个人职业健康监护档案(%s).doc", new String[]{
            "4 历次职业健康体检报告、职业病诊疗等资料",
            "3 历次职业健康检查结果及处理情况"
    }),
    /**
     * The two annual-plan entries have empty folder lists, so a loop over dirs does nothing for
     * them.
     */
    yearPlan("年度计划计划阶段.doc", (byte) 7, "yearPlan", "%s年度计划-计划阶段.doc", new String[]{}),
    yearSummary("年度计划总结阶段.doc", (byte) 8, "yearSummary", "%s年度计划-总结阶段.doc", new String[]{});

    private String name;
    private Byte type;
    private String templateName;
    private String targetFilenameFormat;
    private String[] dirs;

    FilesTypeEnum(String name, Byte type, String templateName, String targetFormat, String[] dirs) {
        this.name = name;
        this.type = type;
        this.templateName = templateName;
        this.targetFilenameFormat = targetFormat;
        this.dirs = dirs;
    }

    /**
     * Returns the first constant whose type equals the argument, or null; a null argument also
     * gives null because Byte.equals(null) is false.
     */
    public static FilesTypeEnum getFilesType(Byte type) {
        for (FilesTypeEnum c : FilesTypeEnum.values()) {
            if (c.getType().equals(type)) {
                return c;
            }
        }
        return null;
    }


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Byte getType() {
        return type;
    }

    public void setType(Byte type) {
        this.type = type;
    }


    /**
     * Returns the stored array itself, so a caller that edits it changes the folder list for every
     * later user.
     */
    public String[] getDirs() {
        return dirs;
    }

    public void setDirs(String[] dirs) {
        this.dirs = dirs;
    }


    public String getTemplateName() {
        return templateName;
    }

    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }


    public String getTargetFilenameFormat() {
        return targetFilenameFormat;
    }

    public void setTargetFilenameFormat(String targetFilenameFormat) {
        this.targetFilenameFormat = targetFilenameFormat;
    }

    /**
     * Gives the same result as getFilesType through a stream; a null type matches nothing, since
     * every constant has a type.
     */
    public static FilesTypeEnum getEnum(Byte type) {
        return Arrays.stream(FilesTypeEnum.values()).filter(t -> Objects.equals(t.getType(), type)).findFirst().orElse(null);
    }
}

package cn.belrilia.example;

import cn.belrilia.common.util.PageUtil;
import cn.belrilia.common.util.number.NumberChangeToChinese;
import cn.belrilia.common.util.sensitive.SensitiveInfo;
import cn.belrilia.common.util.sensitive.SensitiveType;
import cn.belrilia.common.util.sensitive.SensitiveUtil;
import cn.belrilia.common.util.valid.DataValida;
import cn.belrilia.common.util.valid.RegexType;
import cn.belrilia.common.util.valid.ValidateUtil;
import cn.belrilia.common.xss.XssUtils;
import com.github.pagehelper.PageInfo;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Calls a few of 001_cn's public calls on its own input and prints what they return.
 */
public class LibraryExample {

    static class Worker {
        @DataValida(name = "姓名", maxLength = "4")
        @SensitiveInfo(type = SensitiveType.USER_NAME)
        String name;

        @DataValida(name = "手机", regexType = RegexType.PHONENUMBER)
        @SensitiveInfo(type = SensitiveType.PHONE)
        String phone;

        Worker(String name, String phone) {
            this.name = name;
            this.phone = phone;
        }
    }

    public static void main(String[] args) {
        System.out.println("20250 in Chinese numerals: " + NumberChangeToChinese.getInstance().numberToChinese(20250));

        System.out.println("checks of a valid worker: " + ValidateUtil.valid(new Worker("张三", "13812345678")));
        System.out.println("checks of an invalid worker: " + ValidateUtil.valid(new Worker("欧阳娜娜娜", "12345")));

        Worker worker = new Worker("张三丰", "13812345678");
        SensitiveUtil.encryptJavaBean(worker);
        System.out.println("masked worker: " + worker.name + ", " + worker.phone);

        List<Integer> ids = Arrays.asList(1, 2, 3, 4, 5, 6, 7);
        PageInfo<Integer> page = PageUtil.getPageInfo(ids, 2, 3);
        System.out.println("page 2 of " + page.getPages() + ": " + page.getList());

        Map<String, Object> form = new HashMap<>();
        form.put("title", "<script>alert(1)</script>体检通知");
        form.put("body", "<b>请于周五前</b>完成体检");
        System.out.println("cleaned form: " + XssUtils.deepClean(form));
    }
}

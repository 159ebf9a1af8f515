/*
 * Defines error codes, each holding a numeric code, a user-facing message (content) and an
 * internal remark, for HTTP statuses and for business failures. The constructor fills an empty
 * message with Apache Commons HttpClient's reason phrase when the code is one the library knows.
 * getHttpStatus turns an entry into a response status, falling back to 500 for codes the library
 * does not know. getEnumByCode finds an entry from a code. All three fields have public setters,
 * so a change made through one constant is seen by every caller in the JVM.
 */
package javax.cn.belrilia.modules.health.exception;

import com.fasterxml.jackson.annotation.JsonFormat;

import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.lang.StringUtils;

/**
 * With the OBJECT shape, Jackson writes each constant as an object of its getter properties
 * (content, code, remark and httpStatus) instead of as the constant's name.
 */
@JsonFormat(shape = JsonFormat.Shape.OBJECT)
public enum ErrorEnum {
    /**
     * The negative code fails isHttpStatus, so getHttpStatus returns 500 for this entry.
     */
    FAIL_DEAL(-1, "操作失败，前端处理提示", "操作失败，前端处理提示"),
    /**
     * Whether code 0 counts as an HTTP status depends only on whether HttpStatus.getStatusText
     * returns non-blank text for it. If it does not, getHttpStatus returns 500.
     */
    defaultError(0, "服务器开了点小差，请联系管理员。", "在没有明确定义错误信息的情况下，默认的错误信息。"),
    /**
     * These HTTP entries pass an empty content on purpose. The constructor then copies the
     * library's reason phrase into content, while remark keeps the longer description.
     */
    HTTP_100(100, "", "客户端应当继续发送请求。这个临时响应是用来通知客户端它的部分请求已经被服务器接收，且仍未被拒绝。客户端应当继续发送请求的剩余部分，或者如果请求已经完成，忽略这个响应。" +
            "服务器必须在请求完成后向客户端发送一个最终响应。"),
    HTTP_101(101, "", "服务器已经理解了客户端的请求，并将通过Upgrade 消息头通知客户端采用不同的协议来完成这个请求。在发送完这个响应最后的空行后，" +
            "服务器将会切换到在Upgrade 消息头中定义的那些协议。 　　只有在切换新的协议更有好处的时候才应该采取类似措施。例如，切换到新的HTTP 版本比旧版本更有优势，或者切换到一个实时且同步的协议以传送利用此类特性的资源。"),
    HTTP_102(102, "", "由WebDAV（RFC 2518）扩展的状态码，代表处理将被继续执行。"),
    HTTP_200(200, "", "请求已成功，请求所希望的响应头或数据体将随此响应返回。"),
    HTTP_201(201, "", "请求已经被实现，而且有一个新的资源已经依据请求的需要而建立，且其 URI 已经随Location 头信息返回。假如需要的资源无法及时建立的话，应当返回 '202 Accepted'。"),
    HTTP_202(202, "", "服务器已接受请求，但尚未处理。正如它可能被拒绝一样，最终该请求可能会也可能不会被执行。" +
            "在异步操作的场合下，没有比发送这个状态码更方便的做法了。 　　返回202状态码的响应的目的是允许服务器接受其他过程的请求（例如某个每天只执行一次的基于批处理的操作），而不必让客户端一直保持与服务器的连接直到批处理操作全部完成。在接受请求处理并返回202状态码的响应应当在返回的实体中包含一些指示处理当前状态的信息，以及指向处理状态监视器或状态预测的指针，以便用户能够估计操作是否已经完成。"),
    HTTP_203(203, "", "服务器已成功处理了请求，但返回的实体头部元信息不是在原始服务器上有效的确定集合，而是来自本地或者第三方的拷贝。当前的信息可能是原始版本的子集或者超集。" +
            "例如，包含资源的元数据可能导致原始服务器知道元信息的超级。使用此状态码不是必须的，而且只有在响应不使用此状态码便会返回200 OK的情况下才是合适的。"),
    HTTP_204(204, "", "服务器成功处理了请求，但不需要返回任何实体内容，并且希望返回更新了的元信息。响应可能通过实体头部的形式，返回新的或更新后的元信息。如果存在这些头部信息，则应当与所请求的变量相呼应。 　　" +
            "如果客户端是浏览器的话，那么用户浏览器应保留发送了该请求的页面，而不产生任何文档视图上的变化，即使按照规范新的或更新后的元信息应当被应用到用户浏览器活动视图中的文档。 　　" +
            "由于204响应被禁止包含任何消息体，因此它始终以消息头后的第一个空行结尾。"),
    HTTP_205(205, "", "服务器成功处理了请求，且没有返回任何内容。但是与204响应不同，返回此状态码的响应要求请求者重置文档视图。该响应主要是被用于接受用户输入后，立即重置表单，以便用户能够轻松地开始另一次输入。 　　" +
            "与204响应一样，该响应也被禁止包含任何消息体，且以消息头后的第一个空行结束。"),
    HTTP_206(206, "", "服务器已经成功处理了部分 GET 请求。类似于 FlashGet 或者迅雷这类的 HTTP 下载工具都是使用此类响应实现断点续传或者将一个大文档分解为多个下载段同时下载。 　　" +
            "该请求必须包含 Range 头信息来指示客户端希望得到的内容范围，并且可能包含 If-Range 来作为请求条件。 　　" +
            "响应必须包含如下的头部域： 　　" +
            "Content-Range 用以指示本次响应中返回的内容的范围；如果是 Content-Type 为 multipart/byteranges 的多段下载，则每一 multipart 段中都应包含 Content-Range 域用以指示本段的内容范围。假如响应中包含 Content-Length，那么它的数值必须匹配它返回的内容范围的真实字节数。 　　" +
            "Date 　　" +
            "ETag 和/或 Content-Location，假如同样的请求本应该返回200响应。 　　" +
            "Expires, Cache-Control，和/或 Vary，假如其值可能与之前相同变量的其他响应对应的值不同的话。 　　" +
            "假如本响应请求使用了 If-Range 强缓存验证，那么本次响应不应该包含其他实体头；假如本响应的请求使用了 If-Range 弱缓存验证，那么本次响应禁止包含其他实体头；" +
            "这避免了缓存的实体内容和更新了的实体头信息之间的不一致。否则，本响应就应当包含所有本应该返回200响应中应当返回的所有实体头部域。 　　" +
            "假如 ETag 或 Last-Modified 头部不能精确匹配的话，则客户端缓存应禁止将206响应返回的内容与之前任何缓存过的内容组合在一起。 　　" +
            "任何不支持 Range 以及 Content-Range 头的缓存都禁止缓存206响应返回的内容。"),
    HTTP_207(207, "", "由WebDAV(RFC 2518)扩展的状态码，代表之后的消息体将是一个XML消息，并且可能依照之前子请求数量的不同，包含一系列独立的响应代码。"),
    HTTP_300(300, "", "被请求的资源有一系列可供选择的回馈信息，每个都有自己特定的地址和浏览器驱动的商议信息。用户或浏览器能够自行选择一个首选的地址进行重定向。 　　" +
            "除非这是一个 HEAD 请求，否则该响应应当包括一个资源特性及地址的列表的实体，以便用户或浏览器从中选择最合适的重定向地址。这个实体的格式由 Content-Type 定义的格式所决定。浏览器可能根据响应的格式以及浏览器自身能力，自动作出最合适的选择。当然，RFC 2616规范并没有规定这样的自动选择该如何进行。 　　" +
            "如果服务器本身已经有了首选的回馈选择，那么在 Location 中应当指明这个回馈的 URI；浏览器可能会将这个 Location 值作为自动重定向的地址。此外，除非额外指定，否则这个响应也是可缓存的。"),
    HTTP_301(301, "", "被请求的资源已永久移动到新位置，并且将来任何对此资源的引用都应该使用本响应返回的若干个 URI 之一。如果可能，拥有链接编辑功能的客户端应当自动把请求的地址修改为从服务器反馈回来的地址。除非额外指定，否则这个响应也是可缓存的。 　　" +
            "新的永久性的 URI 应当在响应的 Location 域中返回。除非这是一个 HEAD 请求，否则响应的实体中应当包含指向新的 URI 的超链接及简短说明。 　　" +
            "如果这不是一个 GET 或者 HEAD 请求，因此浏览器禁止自动进行重定向，除非得到用户的确认，因为请求的条件可能因此发生变化。 　　" +
            "注意：对于某些使用 HTTP/1.0 协议的浏览器，当它们发送的 POST 请求得到了一个301响应的话，接下来的重定向请求将会变成 GET 方式。"),
    HTTP_302(302, "", "请求的资源现在临时从不同的 URI 响应请求。由于这样的重定向是临时的，客户端应当继续向原有地址发送以后的请求。只有在Cache-Control或Expires中进行了指定的情况下，这个响应才是可缓存的。 　　" +
            "新的临时性的 URI 应当在响应的 Location 域中返回。除非这是一个 HEAD 请求，否则响应的实体中应当包含指向新的 URI 的超链接及简短说明。 　　" +
            "如果这不是一个 GET 或者 HEAD 请求，那么浏览器禁止自动进行重定向，除非得到用户的确认，因为请求的条件可能因此发生变化。 　　" +
            "注意：虽然RFC 1945和RFC 2068规范不允许客户端在重定向时改变请求的方法，但是很多现存的浏览器将302响应视作为303响应，并且使用 GET 方式访问在 Location 中规定的 URI，而无视原先请求的方法。状态码303和307被添加了进来，用以明确服务器期待客户端进行何种反应。"),
    HTTP_303(303, "", "对应当前请求的响应可以在另一个 URI 上被找到，而且客户端应当采用 GET 的方式访问那个资源。这个方法的存在主要是为了允许由脚本激活的POST请求输出重定向到一个新的资源。这个新的 URI 不是原始资源的替代引用。同时，303响应禁止被缓存。当然，第二个请求（重定向）可能被缓存。 　　" +
            "新的 URI 应当在响应的 Location 域中返回。除非这是一个 HEAD 请求，否则响应的实体中应当包含指向新的 URI 的超链接及简短说明。 　　" +
            "注意：许多 HTTP/1.1 版以前的 浏览器不能正确理解303状态。如果需要考虑与这些浏览器之间的互动，302状态码应该可以胜任，因为大多数的浏览器处理302响应时的方式恰恰就是上述规范要求客户端处理303响应时应当做的。"),
    HTTP_304(304, "", "如果客户端发送了一个带条件的 GET 请求且该请求已被允许，而文档的内容（自上次访问以来或者根据请求的条件）并没有改变，则服务器应当返回这个状态码。304响应禁止包含消息体，因此始终以消息头后的第一个空行结尾。 　　" +
            "该响应必须包含以下的头信息： 　　" +
            "Date，除非这个服务器没有时钟。假如没有时钟的服务器也遵守这些规则，那么代理服务器以及客户端可以自行将 Date 字段添加到接收到的响应头中去（正如RFC 2068中规定的一样），缓存机制将会正常工作。 　　" +
            "ETag 和/或 Content-Location，假如同样的请求本应返回200响应。 　　" +
            "Expires, Cache-Control，和/或Vary，假如其值可能与之前相同变量的其他响应对应的值不同的话。 　　" +
            "假如本响应请求使用了强缓存验证，那么本次响应不应该包含其他实体头；否则（例如，某个带条件的 GET 请求使用了弱缓存验证），本次响应禁止包含其他实体头；这避免了缓存了的实体内容和更新了的实体头信息之间的不一致。 　　" +
            "假如某个304响应指明了当前某个实体没有缓存，那么缓存系统必须忽视这个响应，并且重复发送不包含限制条件的请求。 　　" +
            "假如接收到一个要求更新某个缓存条目的304响应，那么缓存系统必须更新整个条目以反映所有在响应中被更新的字段的值。"),
    HTTP_305(305, "", "被请求的资源必须通过指定的代理才能被访问。Location 域中将给出指定的代理所在的 URI 信息，接收者需要重复发送一个单独的请求，通过这个代理才能访问相应资源。只有原始服务器才能建立305响应。 　　" +
            "注意：RFC 2068中没有明确305响应是为了重定向一个单独的请求，而且只能被原始服务器建立。忽视这些限制可能导致严重的安全后果。"),
    HTTP_307(307, "", "请求的资源现在临时从不同的URI 响应请求。由于这样的重定向是临时的，客户端应当继续向原有地址发送以后的请求。只有在Cache-Control或Expires中进行了指定的情况下，这个响应才是可缓存的。 　　" +
            "新的临时性的URI 应当在响应的 Location 域中返回。除非这是一个HEAD 请求，否则响应的实体中应当包含指向新的URI 的超链接及简短说明。因为部分浏览器不能识别307响应，因此需要添加上述必要信息以便用户能够理解并向新的 URI 发出访问请求。 　　" +
            "如果这不是一个GET 或者 HEAD 请求，那么浏览器禁止自动进行重定向，除非得到用户的确认，因为请求的条件可能因此发生变化。"),
    HTTP_400(400, "", "1、语义有误，当前请求无法被服务器理解。除非进行修改，否则客户端不应该重复提交这个请求。 " +
            "　　2、请求参数有误。"),
    HTTP_401(401, "", "当前请求需要用户验证。该响应必须包含一个适用于被请求资源的 WWW-Authenticate 信息头用以询问用户信息。客户端可以重复提交一个包含恰当的 Authorization 头信息的请求。如果当前请求已经包含了 Authorization 证书，那么401响应代表着服务器验证已经拒绝了那些证书。如果401响应包含了与前一个响应相同的身份验证询问，且浏览器已经至少尝试了一次验证，那么浏览器应当向用户展示响应中包含的实体信息，因为这个实体信息中可能包含了相关诊断信息。参见RFC 2617。"),
    HTTP_402(402, "", "该状态码是为了将来可能的需求而预留的。"),
    HTTP_403(403, "", "服务器已经理解请求，但是拒绝执行它。与401响应不同的是，身份验证并不能提供任何帮助，而且这个请求也不应该被重复提交。如果这不是一个 HEAD 请求，而且服务器希望能够讲清楚为何请求不能被执行，那么就应该在实体内描述拒绝的原因。当然服务器也可以返回一个404响应，假如它不希望让客户端获得任何信息。"),
    HTTP_404(404, "", "请求失败，请求所希望得到的资源未被在服务器上发现。没有信息能够告诉用户这个状况到底是暂时的还是永久的。假如服务器知道情况的话，应当使用410状态码来告知旧资源因为某些内部的配置机制问题，已经永久的不可用，而且没有任何可以跳转的地址。404这个状态码被广泛应用于当服务器不想揭示到底为何请求被拒绝或者没有其他适合的响应可用的情况下。"),
    HTTP_405(405, "", "请求行中指定的请求方法不能被用于请求相应的资源。该响应必须返回一个Allow 头信息用以表示出当前资源能够接受的请求方法的列表。 　　" +
            "鉴于 PUT，DELETE 方法会对服务器上的资源进行写操作，因而绝大部分的网页服务器都不支持或者在默认配置下不允许上述请求方法，对于此类请求均会返回405错误。"),
    HTTP_406(406, "", "请求的资源的内容特性无法满足请求头中的条件，因而无法生成响应实体。 　　" +
            "除非这是一个 HEAD 请求，否则该响应就应当返回一个包含可以让用户或者浏览器从中选择最合适的实体特性以及地址列表的实体。实体的格式由 Content-Type 头中定义的媒体类型决定。浏览器可以根据格式及自身能力自行作出最佳选择。但是，规范中并没有定义任何作出此类自动选择的标准。"),
    HTTP_407(407, "", "与401响应类似，只不过客户端必须在代理服务器上进行身份验证。代理服务器必须返回一个 Proxy-Authenticate 用以进行身份询问。客户端可以返回一个 Proxy-Authorization 信息头用以验证。参见RFC 2617。"),
    HTTP_408(408, "", "请求超时。客户端没有在服务器预备等待的时间内完成一个请求的发送。客户端可以随时再次提交这一请求而无需进行任何更改。"),
    HTTP_409(409, "", "由于和被请求的资源的当前状态之间存在冲突，请求无法完成。这个代码只允许用在这样的情况下才能被使用：用户被认为能够解决冲突，并且会重新提交新的请求。该响应应当包含足够的信息以便用户发现冲突的源头。 　　" +
            "冲突通常发生于对 PUT 请求的处理中。例如，在采用版本检查的环境下，某次 PUT 提交的对特定资源的修改请求所附带的版本信息与之前的某个（第三方）请求向冲突，那么此时服务器就应该返回一个409错误，告知用户请求无法完成。" +
            "此时，响应实体中很可能会包含两个冲突版本之间的差异比较，以便用户重新提交归并以后的新版本。"),
    HTTP_410(410, "", "被请求的资源在服务器上已经不再可用，而且没有任何已知的转发地址。这样的状况应当被认为是永久性的。如果可能，拥有链接编辑功能的客户端应当在获得用户许可后删除所有指向这个地址的引用。如果服务器不知道或者无法确定这个状况是否是永久的，那么就应该使用404状态码。除非额外说明，否则这个响应是可缓存的。 　　" +
            "410响应的目的主要是帮助网站管理员维护网站，通知用户该资源已经不再可用，并且服务器拥有者希望所有指向这个资源的远端连接也被删除。这类事件在限时、增值服务中很普遍。同样，410响应也被用于通知客户端在当前服务器站点上，原本属于某个个人的资源已经不再可用。当然，是否需要把所有永久不可用的资源标记为'410 Gone'，以及是否需要保持此标记多长时间，完全取决于服务器拥有者。"),
    HTTP_411(411, "", "服务器拒绝在没有定义 Content-Length 头的情况下接受请求。在添加了表明请求消息体长度的有效 Content-Length 头之后，客户端可以再次提交该请求。"),
    HTTP_412(412, "", "服务器在验证在请求的头字段中给出先决条件时，没能满足其中的一个或多个。这个状态码允许客户端在获取资源时在请求的元信息（请求头字段数据）中设置先决条件，以此避免该请求方法被应用到其希望的内容以外的资源上。"),
    HTTP_413(413, "", "服务器拒绝处理当前请求，因为该请求提交的实体数据大小超过了服务器愿意或者能够处理的范围。此种情况下，服务器可以关闭连接以免客户端继续发送此请求。 　　" +
            "如果这个状况是临时的，服务器应当返回一个 Retry-After 的响应头，以告知客户端可以在多少时间以后重新尝试。"),
    HTTP_414(414, "", "请求的URI 长度超过了服务器能够解释的长度，因此服务器拒绝对该请求提供服务。这比较少见，通常的情况包括： " +
            "　　本应使用POST方法的表单提交变成了GET方法，导致查询字符串（Query String）过长。 " +
            "　　重定向URI “黑洞”，例如每次重定向把旧的 URI 作为新的 URI 的一部分，导致在若干次重定向后 URI 超长。 " +
            "　　客户端正在尝试利用某些服务器中存在的安全漏洞攻击服务器。这类服务器使用固定长度的缓冲读取或操作请求的 URI，当 GET 后的参数超过某个数值后，可能会产生缓冲区溢出，导致任意代码被执行[1]。没有此类漏洞的服务器，应当返回414状态码。"),
    HTTP_415(415, "", "对于当前请求的方法和所请求的资源，请求中提交的实体并不是服务器中所支持的格式，因此请求被拒绝。"),
    HTTP_416(416, "", "如果请求中包含了 Range 请求头，并且 Range 中指定的任何数据范围都与当前资源的可用范围不重合，同时请求中又没有定义 If-Range 请求头，那么服务器就应当返回416状态码。 　　" +
            "假如 Range 使用的是字节范围，那么这种情况就是指请求指定的所有数据范围的首字节位置都超过了当前资源的长度。服务器也应当在返回416状态码的同时，包含一个 Content-Range 实体头，用以指明当前资源的长度。这个响应也被禁止使用 multipart/byteranges 作为其 Content-Type。"),
    HTTP_417(417, "", "在请求头 Expect 中指定的预期内容无法被服务器满足，或者这个服务器是一个代理服务器，它有明显的证据证明在当前路由的下一个节点上，Expect 的内容无法被满足。"),
    /**
     * If the library has no text for one of these codes, content stays null and getHttpStatus maps
     * the entry to 500.
     */
    HTTP_419(419, "", ""),
    HTTP_420(420, "", ""),
    HTTP_422(422, "", ""),
    HTTP_423(423, "", "请求格式正确，但是由于含有语义错误，无法响应。（RFC 4918 WebDAV）423 Locked " +
            "　　当前资源被锁定。（RFC 4918 WebDAV）"),
    HTTP_424(424, "", "由于之前的某个请求发生的错误，导致当前请求失败，例如 PROPPATCH。（RFC 4918 WebDAV）"),
    HTTP_500(500, "", "服务器遇到了一个未曾预料的状况，导致了它无法完成对请求的处理。一般来说，这个问题都会在服务器的程序码出错时出现。"),
    HTTP_501(501, "", "服务器不支持当前请求所需要的某个功能。当服务器无法识别请求的方法，并且无法支持其对任何资源的请求。"),
    HTTP_502(502, "", "作为网关或者代理工作的服务器尝试执行请求时，从上游服务器接收到无效的响应。"),
    HTTP_503(503, "", "由于临时的服务器维护或者过载，服务器当前无法处理请求。这个状况是临时的，并且将在一段时间以后恢复。如果能够预计延迟时间，那么响应中可以包含一个 Retry-After 头用以标明这个延迟时间。如果没有给出这个 Retry-After 信息，那么客户端应当以处理500响应的方式处理它。 　　" +
            "注意：503状态码的存在并不意味着服务器在过载的时候必须使用它。某些服务器只不过是希望拒绝客户端的连接。"),
    HTTP_504(504, "", "作为网关或者代理工作的服务器尝试执行请求时，未能及时从上游服务器（URI标识出的服务器，例如HTTP、FTP、LDAP）或者辅助服务器（例如DNS）收到响应。 　　" +
            "注意：某些代理服务器在DNS查询超时时会返回400或者500错误"),
    HTTP_505(505, "", "服务器不支持，或者拒绝支持在请求中使用的 HTTP 版本。这暗示着服务器不能或不愿使用与客户端相同的版本。响应中应当包含一个描述了为何版本不被支持以及服务器支持哪些协议的实体。"),
    HTTP_507(507, "", "服务器无法存储完成请求所必须的内容。这个状况被认为是临时的。WebDAV (RFC 4918)"),

    /**
     * Business codes from 1000 up come after the HTTP entries. Unless the library returns text for
     * such a code, getHttpStatus reports 500 for it.
     */
    OSS_URL_ERROR(1000, "附件地址有误", "阿里云文件地址无效"),
    CID_EMPTY(1001, "企业ID丢失", "企业ID为空"),
    LOGIN_STAFF_ID_EMPTY(1002, "登录员工ID丢失", "登录员工ID为空"),
    ORGANIZATION_NAME_EMPTY(1003, "组织机构名称不能为空", "组织机构名称不能为空"),
    PARAMETER_ERROR(1004, "参数错误", "笼统、广义上的参数错误。大范围"),
    FILE_EMPTY(1005, "文件不存在", "文件不存在"),
    FAIL_1111(1111, "该统一社会信用代码已经存在，若确定该统一社会信用代码被多个企业名称使用，请点击‘是’，将继续更新企业基础信息", "该统一社会信用代码已经存在，若确定该统一社会信用代码被多个企业名称使用，请点击‘是’，将继续更新企业基础信息"),
    /**
     * This reuses 503, which HTTP_503 also uses. getEnumByCode(503) scans in declaration order and
     * returns HTTP_503, so BLOCK_ERROR can only be reached through the constant itself.
     */
    BLOCK_ERROR(503, "服务器繁忙，请稍后再试！", "服务器繁忙，请稍后再试(限流)！");

    /**
     * 错误描述
     */
    private String content;

    /**
     * 错误码
     */
    private Integer code;

    /**
     * 备注：表示什么异常
     */
    private String remark;

    /**
     * Content is chosen in this order: a non-empty argument is kept; otherwise, for a recognised
     * HTTP code, the library's text is used; otherwise content is left null. Code and remark are
     * always stored as given.
     */
    ErrorEnum(Integer code, String content, String remark) {
        if (StringUtils.isNotEmpty(content)) {
            this.content = content;
        } else {
            // The guard matters because getStatusText takes an int. Without it, a null code would
            // fail on unboxing, and a negative code would reach the library directly.
            if (isHttpStatus(code)) {
                this.content = HttpStatus.getStatusText(code);
            }
        }
        this.code = code;
        this.remark = remark;
    }

    /**
     * 判断是否是httpStatus.
     * 判断依据：
     * 1. code >= 0;
     * 2. HttpStatus.getStatusText(code)
     * 存在.
     */
    private boolean isHttpStatus(Integer code) {
        // Null is handled before unboxing, and negatives such as FAIL_DEAL's -1 are rejected
        // before the library is called.
        if (code == null || code < 0) {
            return false;
        }
        String httpContent = HttpStatus.getStatusText(code);
        // isNotBlank treats null, empty or whitespace-only text as not a known status. The
        // library's answer therefore decides the result for every code of 0 or above.
        if (StringUtils.isNotBlank(httpContent)) {
            return true;
        }
        return false;
    }

    /**
     * 如果不是合法的httpStatus, 返回 HTTP_500
     */
    public Integer getHttpStatus() {
        // HTTP_404 returns 404 because the library knows that code, while FAIL_DEAL (-1) returns
        // 500. The check runs on each call against the current code, so a value set through
        // setCode is honoured.
        if (isHttpStatus(this.code)) {
            return this.code;
        }
        // The fallback reads HTTP_500's code field rather than a literal. Calling setCode on
        // HTTP_500 therefore changes the fallback for every entry.
        return HTTP_500.code;
    }

    /**
     * This is a linear scan of values() in declaration order, and the first constant whose current
     * code equals the argument wins. A null argument or a code with no match returns null, so
     * callers must handle null.
     */
    public static ErrorEnum getEnumByCode(Integer code) {
        if (code == null) {
            return null;
        }
        for (ErrorEnum c : ErrorEnum.values()) {
            // equals compares Integer values, so separately boxed codes above the small-integer
            // cache still match. For example, 1111 finds FAIL_1111.
            if (c.getCode().equals(code)) {
                return c;
            }
        }
        return null;
    }

    /**
     * This can return null for an HTTP entry whose empty content found no library text.
     */
    public String getContent() {
        return content;
    }

    /**
     * This overwrites the message on the shared constant with no synchronization. Every later
     * reader, including Jackson serialization, sees the new text.
     */
    public void setContent(String content) {
        this.content = content;
    }

    /**
     * This is the code as currently stored. It is the value that both getEnumByCode and
     * getHttpStatus compare against.
     */
    public Integer getCode() {
        return code;
    }

    /**
     * Changing a code changes the lookup results. Setting two constants to the same value leaves
     * only the earlier-declared one reachable through getEnumByCode. Setting null makes
     * getEnumByCode throw when it reaches this constant, because it calls equals on the stored
     * code.
     */
    public void setCode(Integer code) {
        this.code = code;
    }

    /**
     * The remark is a description for maintainers, kept separate from the user-facing content. The
     * constructor never replaces it, so empty remarks stay empty.
     */
    public String getRemark() {
        return remark;
    }

    /**
     * Like the other setters, this changes the shared constant for every caller.
     */
    public void setRemark(String remark) {
        this.remark = remark;
    }
}

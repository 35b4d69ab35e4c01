package com.drabetro.cloud.curriculum

// The course beans of the CMS answers (JSON names = property names). type: 1 live, 2 video;
// status: 1 not started, 2 running, 3 over; schedule: percent learned; times "yyyy-MM-dd HH:mm:ss".

class CourseListEntity {
    var total_score = 0
    var list: List<CourseListItem> = ArrayList()
    var nextpage = false
}

class CourseListItem {
    var id = ""
    var title: String? = null
    var img: String? = null
    var start_time: String? = null
    var end_time: String? = null
    var status = 0
    var type = 0
    var online = 0
    var schedule = 0
}

class CourseInfoEntity {
    var title: String? = null
    var content: String? = null
    var img: String? = null
    var uri: String? = null
    var start_time: String? = null
    var end_time: String? = null
    var type = 0
    var status = 0
    var schedule = 0
    var history = 0
    var score = 0
}

class OnlineSumEntity {
    var num = 0
}
